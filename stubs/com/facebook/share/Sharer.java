// Stand-in for the Facebook SDK's Sharer, whose Result tells a share went through.
package com.facebook.share;

public interface Sharer {
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        @Override
        public String toString() {
            return "Sharer.Result(" + postId + ")";
        }
    }
}
