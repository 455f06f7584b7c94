package com.vp.vpserver.server.diagram.rest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Maps an anonymous asset to a user's asset and token. It is serialized to JSON and restored with
 * fromString.
 */
class WDAssetResource$WopiAnon2User {
        private String anonAssetId;
        private String userAssetId;
        private String userAccessToken;
        private String userWopi;

        public WDAssetResource$WopiAnon2User(String anonAssetId, String userAssetId, String userAccessToken, String userWopi) {
            this.anonAssetId = anonAssetId;
            this.userAssetId = userAssetId;
            this.userAccessToken = userAccessToken;
            this.userWopi = userWopi;
        }

        public String getAnonAssetId() {
            return anonAssetId;
        }

        public String getUserAssetId() {
            return userAssetId;
        }

        public String getUserAccessToken() {
            return userAccessToken;
        }

        public String getUserWopi() {
            return userWopi;
        }

        /**
         * Changes only the user asset and token; the anonymous id and userWopi stay the same.
         */
        public void redirect(String userAssetId, String userAccessToken) {
            this.userAssetId = userAssetId;
            this.userAccessToken = userAccessToken;
        }

        /**
         * The JSON keys here must match those read in fromString.
         */
        public String stringify() {
            JsonObject jsonObject= new JsonObject();
            jsonObject.addProperty("assetId", anonAssetId);
            jsonObject.addProperty("user_assetId", userAssetId);
            jsonObject.addProperty("user_access_token", userAccessToken);
            jsonObject.addProperty("user_wopi", userWopi);
            return new Gson().toJson(jsonObject);
        }

        /**
         * Returns null only for null input. A missing key or a JSON null value throws instead, so
         * a stringify result with a null field cannot be read back.
         */
        public static WDAssetResource$WopiAnon2User fromString(String anon2userString) {
            if (anon2userString == null) {
                return null;
            }

            JsonObject jsonObject = (JsonObject)new JsonParser().parse(anon2userString);
            return new WDAssetResource$WopiAnon2User(jsonObject.get("assetId").getAsString(), jsonObject.get("user_assetId").getAsString(), jsonObject.get("user_access_token").getAsString(), jsonObject.get("user_wopi").getAsString());
        }
    }
