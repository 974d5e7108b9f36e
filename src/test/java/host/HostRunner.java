package host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs each test in a process of its own, as a device runs an app: every run gets a fresh
 * Robolectric sandbox (fresh classes and statics). When the app ends its process to start an
 * activity in a new one (AppHost saw it and kept the device's storage), the test runs again in a
 * new process, where AppHost.start() carries on with that activity. Each process loads its own copy
 * of the app's native libraries, as a JVM lets a library be loaded by one class loader only.
 */
public class HostRunner extends RobolectricTestRunner {
    /** The app's native libraries (on java.library.path, in the project) as built. */
    private static final Map<Path, byte[]> libraries = new HashMap<>();

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /** The host watches the main looper's queue (see ShadowHostMessageQueue). */
    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        Class<?>[] shadows = super.getExtraShadows(method);
        Class<?>[] withHost = Arrays.copyOf(shadows, shadows.length + 1);
        withHost[shadows.length] = ShadowHostMessageQueue.class;
        return withHost;
    }

    @Override
    protected AndroidSandbox getSandbox(FrameworkMethod method) {
        try {
            freshNativeLibraries();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        forgetSandboxes();
        return super.getSandbox(method);
    }

    /** Drops Robolectric's cached sandboxes, so the next test (of any runner) gets a new one. */
    private void forgetSandboxes() {
        try {
            Field managerField = RobolectricTestRunner.class.getDeclaredField("sandboxManager");
            managerField.setAccessible(true);
            Object manager = managerField.get(this);
            Field cacheField = manager.getClass().getDeclaredField("sandboxesByKey");
            cacheField.setAccessible(true);
            synchronized (manager) {
                ((Map<?, ?>) cacheField.get(manager)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts the libraries back as built when the JVM ends. */
    private static synchronized void restoreNativeLibraries() {
        for (Map.Entry<Path, byte[]> library : libraries.entrySet()) {
            try {
                Files.deleteIfExists(library.getKey());
                Files.write(library.getKey(), library.getValue());
            } catch (IOException e) {
                System.err.println("host: could not restore " + library.getKey() + ": " + e);
            }
        }
    }

    /** Points each library name at a new copy, so the new process loads it afresh. */
    private static synchronized void freshNativeLibraries() throws IOException {
        String project = new File(System.getProperty("user.dir")).getCanonicalPath();
        for (String dir : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
            File[] found = new File(dir).getCanonicalPath().startsWith(project) ? new File(dir).listFiles((d, name) -> name.endsWith(".so")) : null;
            for (File lib : found == null ? new File[0] : found) {
                Path link = lib.toPath();
                if (!libraries.containsKey(link)) {
                    libraries.put(link, Files.readAllBytes(link));
                    if (libraries.size() == 1) {
                        Runtime.getRuntime().addShutdownHook(new Thread(HostRunner::restoreNativeLibraries));
                    }
                }
                Path copy = Files.createTempFile("host-process-", "-" + lib.getName());
                Files.write(copy, libraries.get(link));
                copy.toFile().deleteOnExit();
                Path next = link.resolveSibling(lib.getName() + ".next");
                Files.deleteIfExists(next);
                Files.createSymbolicLink(next, copy);
                Files.move(next, link, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            }
        }
    }

    @Override
    protected Statement methodBlock(FrameworkMethod method) {
        final Statement run = super.methodBlock(method);
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                System.clearProperty(AppHost.RESTART);
                try {
                    for (int process = 1; ; process++) {
                        try {
                            run.evaluate();
                            return;
                        } catch (Throwable t) {
                            if (System.getProperty(AppHost.RESTART) == null || process == 5) {
                                throw t;
                            }
                        }
                    }
                } finally {
                    forgetSandboxes();
                }
            }
        };
    }
}
