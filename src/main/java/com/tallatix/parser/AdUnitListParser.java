/*
 * Deserializes the envelope's result JSON into a list of AdUnitBean with Gson. The TypeToken keeps
 * the element type, which a plain List class would lose to erasure.
 */
package com.tallatix.parser;

import com.tallatix.model.AdUnitBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class AdUnitListParser extends ResponseParser<List<AdUnitBean>> {

    @Override
    protected List<AdUnitBean> convert(String source) {
        return parseAdUnits(source);
    }

    protected List<AdUnitBean> parseAdUnits(String source) {
        Type type = new TypeToken<List<AdUnitBean>>() {}.getType();
        return new Gson().fromJson(source, type);
    }

}
