/*
 * Holds one configuration key and value read from the JSON members prop_key and prop_value.
 * fromJson walks the declared fields and gives each one marked with SerializedName the Gson
 * conversion of its matching member.
 */
package com.fendedex.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ConfigProperty {

	private static final Logger logger = LoggerFactory
			.getLogger(ConfigProperty.class);

	@SerializedName("prop_key")
	protected String key;

	@SerializedName("prop_value")
	protected String value;

	protected static ConfigProperty fromJson(JsonObject jsonObject) {
		ConfigProperty config = new ConfigProperty();
		Gson gson = new Gson();
		Field[] fields = ConfigProperty.class.getDeclaredFields();
		for (Field field : fields) {
			SerializedName name = field.getAnnotation(SerializedName.class);
			if (null != name) {
				// A missing member gives a null element, which leaves the field null; a failed
				// conversion is logged and the field keeps its current value.
				JsonElement value = jsonObject.get(name.value());
				try {
					field.set(config, gson.fromJson(value, field.getType()));
				} catch (Exception e) {
					logger.error("set value error...{} {}", value, name.value());
				}
			}
		}
		return config;
	}

}
