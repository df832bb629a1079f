// Stand-in for WaterMarkView's WaterMarkInfo (me.aurelion.x.ui.view.watermark, not served): how the watermark
// text is drawn: its angle, size, colour and the spacing of its repeats.
package me.aurelion.x.ui.view.watermark;

import android.graphics.Color;

public final class WaterMarkInfo {
    final int degrees;
    final int textSize;
    final int textColor;
    final int dx;
    final int dy;

    private WaterMarkInfo(Builder builder) {
        degrees = builder.degrees;
        textSize = builder.textSize;
        textColor = builder.textColor;
        dx = builder.dx;
        dy = builder.dy;
    }

    public static Builder create() {
        return new Builder();
    }

    public static final class Builder {
        private int degrees = -30;
        private int textSize = 42;
        private int textColor = Color.parseColor("#33000000");
        private int dx = 100;
        private int dy = 240;

        Builder() {
        }

        public Builder setDegrees(int degrees) {
            this.degrees = degrees;
            return this;
        }

        public Builder setTextSize(int textSizePx) {
            this.textSize = textSizePx;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder setDx(int dx) {
            this.dx = dx;
            return this;
        }

        public Builder setDy(int dy) {
            this.dy = dy;
            return this;
        }

        public WaterMarkInfo generate() {
            return new WaterMarkInfo(this);
        }
    }
}
