/*
 * Reflection tests on the generated resource classes: ids must keep a packed layout with a unique
 * per-class type, and AdsAttrs index constants must point at their attr ids.
 */
package com.solrovia.magiccube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class RTest {

    /**
     * Types and ids are gathered across all nested classes of r, so a repeat anywhere fails. For
     * example, 0x7f040001 >>> 16 gives type 0x7f04, whose high byte is 0x7f.
     */
    private static void assertIdRule(Class<?> r) throws Exception {
        Set<Integer> ids = new HashSet<>();
        Set<Integer> types = new HashSet<>();
        for (Class<?> nested : r.getDeclaredClasses()) {
            Field[] fields = nested.getDeclaredFields();
            // styleable holds arrays and indexes rather than ids, and an empty class has no first
            // field to take a type from.
            if (nested.getSimpleName().equals("styleable") || fields.length == 0) {
                continue;
            }
            int type = fields[0].getInt(null) >>> 16;
            assertTrue(nested.getName(), type >>> 8 == 0x7f && types.add(type));
            for (Field field : fields) {
                int id = field.getInt(null);
                assertEquals(field.getName(), type, id >>> 16);
                assertTrue(field.getName(), ids.add(id));
            }
        }
    }

    @Test
    public void appIdsFollowTheRule() throws Exception {
        assertIdRule(R.class);
    }

    @Test
    public void adsAttrsIndexesPointAtTheirAttrs() throws Exception {
        int indexes = 0;
        for (Field field : R.styleable.class.getFields()) {
            if (field.getName().startsWith("AdsAttrs_")) {
                // substring(9) drops the nine-character "AdsAttrs_" prefix, and a missing attr
                // makes getField throw.
                int attr = R.attr.class.getField(field.getName().substring(9)).getInt(null);
                assertEquals(field.getName(), attr, R.styleable.AdsAttrs[field.getInt(null)]);
                indexes++;
            }
        }
        // Counting index constants catches array slots that have no constant.
        assertEquals(R.styleable.AdsAttrs.length, indexes);
    }

    @Test
    public void pluginIdsFollowTheRule() throws Exception {
        // This check uses fresh sets, so ids shared with the app class are not detected.
        assertIdRule(com.quabelix.sharecustomplugin.R.class);
    }
}
