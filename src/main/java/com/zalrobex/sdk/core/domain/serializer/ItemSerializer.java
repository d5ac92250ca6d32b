/*
 * A single Gson adapter type that both serializes and deserializes one model.
 */
package com.zalrobex.sdk.core.domain.serializer;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;

public interface ItemSerializer<MODEL> extends JsonSerializer<MODEL>, JsonDeserializer<MODEL> { }
