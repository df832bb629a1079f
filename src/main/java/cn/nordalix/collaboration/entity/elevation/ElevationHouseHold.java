package cn.nordalix.collaboration.entity.elevation;

import java.io.Serializable;

/**
 * A household ("suites") of an elevation record; the record keeps the list as the server sends it.
 */
public class ElevationHouseHold implements Serializable {
}
