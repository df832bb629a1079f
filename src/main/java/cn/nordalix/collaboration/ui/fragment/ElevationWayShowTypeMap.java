/*
 * Holds two lookup tables that turn an ElevationWay.ShowType constant's ordinal into a small case
 * number (1 to 3) for a switch, one table per ordering of the three constants AREA,
 * AREA_WITH_HOUSE and CATEGORY.
 */
package cn.nordalix.collaboration.ui.fragment;

import cn.nordalix.collaboration.entity.bo.ElevationWay;

/**
 * ElevationWay.ShowType 在 switch 中使用的序号映射表
 */
public final class ElevationWayShowTypeMap {
    /**
     * Indexed by ordinal, this table gives AREA 1, AREA_WITH_HOUSE 2 and CATEGORY 3; any other
     * constant keeps the array default 0.
     */
    public static final int[] $SwitchMap$cn$nordalix$collaboration$entity$bo$ElevationWay$ShowType = new int[ElevationWay.ShowType.values().length];
    public static final int[] $SwitchMap$cn$nordalix$collaboration$entity$bo$ElevationWay$ShowType$;

    static {
        $SwitchMap$cn$nordalix$collaboration$entity$bo$ElevationWay$ShowType[ElevationWay.ShowType.AREA.ordinal()] = 1;
        $SwitchMap$cn$nordalix$collaboration$entity$bo$ElevationWay$ShowType[ElevationWay.ShowType.AREA_WITH_HOUSE.ordinal()] = 2;
        $SwitchMap$cn$nordalix$collaboration$entity$bo$ElevationWay$ShowType[ElevationWay.ShowType.CATEGORY.ordinal()] = 3;
        // This second table is sized the same way but gives a different order: CATEGORY 1, AREA 2,
        // AREA_WITH_HOUSE 3.
        $SwitchMap$cn$nordalix$collaboration$entity$bo$ElevationWay$ShowType$ = new int[ElevationWay.ShowType.values().length];
        $SwitchMap$cn$nordalix$collaboration$entity$bo$ElevationWay$ShowType$[ElevationWay.ShowType.CATEGORY.ordinal()] = 1;
        $SwitchMap$cn$nordalix$collaboration$entity$bo$ElevationWay$ShowType$[ElevationWay.ShowType.AREA.ordinal()] = 2;
        $SwitchMap$cn$nordalix$collaboration$entity$bo$ElevationWay$ShowType$[ElevationWay.ShowType.AREA_WITH_HOUSE.ordinal()] = 3;
    }
}
