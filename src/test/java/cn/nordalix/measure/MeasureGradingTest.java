/*
 * Sets up a measuring rule with one point "p" and a JavaScript formula that marks each value
 * qualified when its absolute value is at most 8. It then grades hand-made cells through the zone
 * display manager. grade wraps the given strings as cells of one group under key p, pre-marks
 * them, runs applyResultStates and returns the same cell objects, whose marks the tests read.
 */
package cn.nordalix.measure;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.collection.ArrayMap;

import cn.nordalix.bizcore.db.dataobject.measure.MeasurePointRule;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRule;
import cn.nordalix.measure.biz.manager.MeasureZoneDisplayManager;
import cn.nordalix.measure.domain.zone.GroupResultItem;
import cn.nordalix.measure.domain.zone.TexturePointResultDisplay;
import cn.nordalix.measure.domain.zone.ValueShowItem;
import cn.nordalix.measure.keyboard.JsEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Values entered for a point of a measuring rule are graded by the rule's formula: each entered value is
 * marked qualified ('1') or not ('0') in order, an empty cell stays '*', and a group with fewer values
 * than the point needs is not graded at all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeasureEnv.App.class)
public class MeasureGradingTest {
    /** Within 8 of zero is qualified. */
    private static final String FORMULA = "function calc(params) {"
            + " var values = params.p.data.split(','); var seq = ''; var ok = 0;"
            + " for (var i = 0; i < values.length; i++) {"
            + "  var good = Math.abs(parseFloat(values[i])) <= 8; seq += good ? '1' : '0'; if (good) ok++; }"
            + " return {score: Math.round(ok * 100 / values.length), p: {ok_total: ok, total: values.length, seq: seq}}; }";

    private final MeasureEnv env = new MeasureEnv();
    private MeasureRule rule;

    @Before
    public void setUp() throws Exception {
        // The environment has to be started before the JS engine is initialised with its
        // Application.
        Application app = env.start();
        JsEngine.initialize(app);
        MeasurePointRule point = new MeasurePointRule();
        point.setKey("p");
        point.setName("Flatness");
        point.setData_type(1);
        point.setDesign_value_reqd(false);
        // With count_min 2, the second test's group holds only one filled value, too few to be
        // graded.
        point.setCount_init(2);
        point.setCount_min(2);
        point.setCount_max(5);
        rule = new MeasureRule();
        rule.setPoints(new ArrayList<>(Arrays.asList(point)));
        // The formula gets its point's values as params.p.data, comma-separated, and returns a seq
        // string with one 1 or 0 per value.
        rule.setFormula(FORMULA);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void enteredValuesAreMarkedByTheFormula() {
        // "3" and "-5" are within 8 of zero, "12" is not, and "" stays empty: the marks are 1, 0,
        // *, 1.
        List<ValueShowItem> cells = grade("3", "12", "", "-5");
        assertEquals('1', cells.get(0).getResultState());
        assertEquals('0', cells.get(1).getResultState());
        assertEquals('*', cells.get(2).getResultState());
        assertEquals('1', cells.get(3).getResultState());
    }

    @Test
    public void tooFewValuesLeaveTheGroupUngraded() {
        // "12" would be marked 0 if it were graded; both cells come back '*' instead.
        List<ValueShowItem> cells = grade("12", "");
        assertEquals('*', cells.get(0).getResultState());
        assertEquals('*', cells.get(1).getResultState());
    }

    private List<ValueShowItem> grade(String... values) {
        List<ValueShowItem> cells = new ArrayList<>();
        for (String value : values) {
            ValueShowItem cell = new ValueShowItem(1);
            cell.setValue(value);
            // 'x' is not a mark the grading gives, so a '*' or a digit in the assertions shows
            // that the grading wrote the cell.
            cell.setResultState('x');
            cells.add(cell);
        }
        ArrayMap<String, List<ValueShowItem>> byPoint = new ArrayMap<>();
        byPoint.put("p", cells);
        GroupResultItem group = new GroupResultItem();
        group.setPointValueItemMap(byPoint);
        TexturePointResultDisplay display = new TexturePointResultDisplay();
        // Empty texture and design values; the point has design_value_reqd false.
        display.setTexture("");
        display.setDesignValueMap(new ArrayMap<>());
        MeasureZoneDisplayManager.getInstance().applyResultStates(rule, display, group);
        return cells;
    }
}
