/*
 * Turns the result payload of a response envelope into an ADConfig by deserializing its JSON with
 * Gson, after the base parse has checked the envelope's status.
 */
package com.tallatix.parser;

import com.tallatix.ad.ADConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AdConfigParser extends ResponseParser<ADConfig> {

    @Override
    protected ADConfig convert(String source) {
        return parseAdConfig(source);
    }

    protected ADConfig parseAdConfig(String source) {
        Type type = new TypeToken<ADConfig>() {}.getType();
        return new Gson().fromJson(source, type);
    }

}
