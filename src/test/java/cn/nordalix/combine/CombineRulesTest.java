/*
 * Checks two small rules directly on their classes with no server: the badge text for a count, and
 * that a copied notice filter gets its own user id list and no page number.
 */
package cn.nordalix.combine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import cn.nordalix.combine.biz.vm.BadgeCountViewModel;
import cn.nordalix.combine.helper.condition.NoticeFilterCondition;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules the home screen's Notice tab rests on: the tab badge text and the notice filter a module's list is
 * read with.
 */
@RunWith(RobolectricTestRunner.class)
public class CombineRulesTest {

    @Test
    public void noticeBadgeShowsTheCountUpTo99AndNothingForZero() {
        BadgeCountViewModel badge = new BadgeCountViewModel();
        // Zero gives an empty text, not "0".
        badge.setCount(0);
        assertEquals("", badge.getBadgeText().getValue());
        badge.setCount(7);
        assertEquals("7", badge.getBadgeText().getValue());
        // 100 is past the cap, so the text is "99+".
        badge.setCount(100);
        assertEquals("99+", badge.getBadgeText().getValue());
    }

    @Test
    public void aClonedNoticeFilterKeepsItsModulesApartAndDropsThePage() {
        NoticeFilterCondition condition = new NoticeFilterCondition();
        condition.setOnlyNotRead(true);
        condition.setUserIds(new ArrayList<>(Arrays.asList(5L)));
        condition.setPageNo(20);
        // The copy must get its own list: adding 6 to it leaves the original at [5], and page 20
        // is not carried over, so the copy's page is null.
        NoticeFilterCondition copy = condition.cloneFilter();
        copy.getUserIds().add(6L);
        assertEquals(Arrays.asList(5L), condition.getUserIds());
        assertEquals(true, copy.isOnlyNotRead());
        assertEquals(null, copy.getPageNo());
        assertNotEquals(null, copy.getUserIds());
    }
}
