/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), written for this app: a plain
 * stand-in (init succeeds, every ad load answers through its error callback that no ad is
 * available). This class: what a load asks for (only the code id is kept, for the message).
 */
package com.bytedance.sdk.openadsdk;

public final class AdSlot {

    private final String codeId;

    private AdSlot(Builder b) {
        codeId = b.codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public static final class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /** Size of the ad view wanted, in dp. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        /** Size of the ad image wanted, in px. */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
