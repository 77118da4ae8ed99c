/*
 * Pins how the list style enum maps numeric codes. getType tries the exact code and then falls
 * back a hundred lower, while the name and count lookups only match exactly.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendimagetext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.dto.ListStyleTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list styles' lookups by code. */
@RunWith(RobolectricTestRunner.class)
public class ListStyleTypeEnumTest {

    @Test
    public void getTypeMatchesExactlyThenFallsBackByHundred() {
        assertEquals(ListStyleTypeEnum.SLIDE_MORE, ListStyleTypeEnum.getType(105));
        assertEquals(ListStyleTypeEnum.ONE_ROW_THREE_COLUMN_IMAGE_TEXT, ListStyleTypeEnum.getType(108));
        // 205 has no exact match and gives the same style as 105, one hundred lower. 99 has
        // nothing to fall back to and gives null.
        assertEquals(ListStyleTypeEnum.SLIDE_MORE, ListStyleTypeEnum.getType(205));
        assertNull(ListStyleTypeEnum.getType(99));
    }

    @Test
    public void nameAndCountHaveNoFallback() {
        assertEquals("一行五列(图文)", ListStyleTypeEnum.getTypeName(28));
        // 108 resolves through getType, yet it has no name here and its count below is 0.
        assertNull(ListStyleTypeEnum.getTypeName(108));
        assertEquals(10, ListStyleTypeEnum.getTypeMostNum(27));
        assertEquals(0, ListStyleTypeEnum.getTypeMostNum(108));
    }
}
