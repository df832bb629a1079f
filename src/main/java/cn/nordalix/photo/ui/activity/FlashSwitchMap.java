/*
 * Lookup array giving each Flash constant a small number: OFF 1, AUTO 2, ON 3.
 */
package cn.nordalix.photo.ui.activity;

import com.otaliastudios.cameraview.controls.Flash;

// Maps Flash constants to switch case indices.
public final class FlashSwitchMap {
    /**
     * Sized by Flash.values(), so any other Flash constant has a slot holding 0.
     */
    public static final int[] $SwitchMap$com$otaliastudios$cameraview$controls$Flash = new int[Flash.values().length];

    static {
        $SwitchMap$com$otaliastudios$cameraview$controls$Flash[Flash.OFF.ordinal()] = 1;
        $SwitchMap$com$otaliastudios$cameraview$controls$Flash[Flash.AUTO.ordinal()] = 2;
        $SwitchMap$com$otaliastudios$cameraview$controls$Flash[Flash.ON.ordinal()] = 3;
    }
}
