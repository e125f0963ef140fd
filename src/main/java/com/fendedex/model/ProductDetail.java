/*
 * Holds a product's id, price and description under Gson names. toJson builds a JsonObject with
 * the same three keys, and a null field becomes a JSON null.
 */
package com.fendedex.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

class ProductDetail {
    @SerializedName(value="productId")
    protected String productId;
    @SerializedName(value="price")
    protected String price;
    @SerializedName(value="description")
    protected String description;

    JsonObject toJson() {
        final JsonObject json = new JsonObject();
        json.addProperty("productId", this.productId);
        json.addProperty("price", this.price);
        json.addProperty("description", this.description);

        return json;
    }

}
