/*
 * Pairs a floor's Area with the states of its apartments, and clones itself so the copy's list can
 * be changed without touching the original.
 */
package cn.nordalix.house.domain.area;

import cn.nordalix.bizcore.db.dataobject.common.Area;

import java.util.ArrayList;
import java.util.List;

public class FloorState implements Cloneable{
    private Area area;
    /**
     * Null until setApartmentStateList is called, and clone needs it set.
     */
    private List<ApartmentState> apartmentStateList;


    public FloorState(Area area) {
        this.area = area;
    }

    public List<ApartmentState> getApartmentStateList() {
        return apartmentStateList;
    }

    public Area getArea() {
        return area;
    }

    public void setApartmentStateList(List<ApartmentState> apartmentStateList) {
        this.apartmentStateList = apartmentStateList;
    }

    @Override
    public FloorState clone() {
        FloorState floorState = new FloorState(area);
        // Copies the list but not its elements, so an ApartmentState edited through the clone
        // changes the original; area is shared too, and super.clone is not used.
        List<ApartmentState> apartmentStateCopyList = new ArrayList<>(this.apartmentStateList.size());
        apartmentStateCopyList.addAll(this.apartmentStateList);
        floorState.setApartmentStateList(apartmentStateCopyList);
        return floorState;
    }
}
