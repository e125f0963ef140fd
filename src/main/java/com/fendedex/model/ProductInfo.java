/*
 * Product record with id, name, price and app id, filled by fromJsonObject from whichever of those
 * keys are present; absent ones stay null or 0. payload is transient, so Gson reflection skips it.
 */
package com.fendedex.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

class ProductInfo {

    @SerializedName("product_id")
    protected String productId;

    @SerializedName("product_name")
    protected String productName;

    @SerializedName("pice")
    protected float price;

    @SerializedName("app_id")
    protected String appId;

    protected transient String payload;

    String getProductId() {
        return productId;
    }

    String getPayload() {
        return payload;
    }

    public static ProductInfo fromJsonObject(JsonObject data)
    {
        final Gson gson = new Gson();
        // Key presence is tested on data, while values are read from json, the JsonObject that
        // Gson returns for data.
        final JsonObject json = gson.fromJson(data, JsonObject.class);

        final ProductInfo product = new ProductInfo();

        if (data.has("product_id")) {
            product.productId = json.get("product_id").getAsString();
        }

        if (data.has("product_name")) {
            product.productName = json.get("product_name").getAsString();
        }

        if (data.has("price")) {
            // getAsFloat also accepts a numeric string such as "1.99", and a non-numeric one
            // throws.
            product.price = json.get("price").getAsFloat();
        }

        if (data.has("app_id")) {
            product.appId = json.get("app_id").getAsString();
        }

        return product;
    }

    @Override
    public String toString() {
        // Lists the four decoded fields; payload is not shown.
        return "Product [product_id=" + productId + ", product_name="
                + productName + ", price=" + price + ", app_id=" + appId
                + "]";
    }
}
