/*
 * Stand-in for the push-message SDK's Firebase options (it needs Google Play services and Google's
 * servers, neither of them here): the ids that the app is set up with.
 */
package com.google.firebase;

public final class FirebaseOptions {
    private final String applicationId;
    private final String apiKey;
    private final String projectId;
    private final String storageBucket;

    private FirebaseOptions(Builder builder) {
        this.applicationId = builder.applicationId;
        this.apiKey = builder.apiKey;
        this.projectId = builder.projectId;
        this.storageBucket = builder.storageBucket;
    }

    public String getApplicationId() {
        return applicationId;
    }

    @Override
    public String toString() {
        return "applicationId=" + applicationId + ", apiKey=" + apiKey + ", projectId=" + projectId
                + ", storageBucket=" + storageBucket;
    }

    public static final class Builder {
        private String applicationId;
        private String apiKey;
        private String projectId;
        private String storageBucket;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder setStorageBucket(String storageBucket) {
            this.storageBucket = storageBucket;
            return this;
        }

        /**
         * Builds even without an application id, unlike Firebase, whose build() throws
         * IllegalStateException when the application id is empty.
         */
        public FirebaseOptions build() {
            return new FirebaseOptions(this);
        }
    }
}
