/*
 * Immutable status event carrying a step label, a channel, a numeric code and a message, handed to
 * StatusListener.
 */
package com.obvator.glolib.sdk.base;

public class YGSDKStatus {
    @Constants.LoginStep
    @Constants.PayStep
    @Constants.WebStep
    public final String step;

    @Constants.Channel
    public final String channel;
    public final int code;
    public final String msg;

    public YGSDKStatus(@Constants.LoginStep @Constants.PayStep @Constants.WebStep String step, @Constants.Channel String channel, int code, String msg) {
        this.step = step;
        this.channel = channel;
        this.code = code;
        this.msg = msg;
    }

    /**
     * Packs the status into two strings. Example: step "end_3login", channel "google", code 0, msg
     * "x" yields {"end_3login", "code=0, channel=google, error=x"}.
     */
    public String[] result() {
        return new String[]{step, "code=" + code + ", channel=" + channel + ", error=" + msg};
    }
}
