/*
 * Lets the user edit a non-negative whole number by typing, or by tapping minus and plus buttons
 * on either side of a text field. The field's text is the only state: every read parses it again,
 * and each tap parses it, steps by one and writes the result back.
 */
package cn.nordalix.house.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import cn.nordalix.house.R;

public class NumberInputBar extends LinearLayout implements View.OnClickListener {
    private ImageView reduceButton;
    private AppCompatEditText inputEditText;
    private ImageView plusButton;

    /**
     * Only the minus button enforces this lower bound; typed text is not checked against it.
     */
    private final int minValue = 0;

    public NumberInputBar(Context context) {
        super(context);

        initViews();
    }


    private void initViews() {
        setGravity(Gravity.CENTER);

        LayoutInflater.from(getContext()).inflate(R.layout.house_number_input_bar, this);
        reduceButton = (ImageView) findViewById(R.id.iv_reduce);
        inputEditText = (AppCompatEditText) findViewById(R.id.acet_number_input);
        plusButton = (ImageView) findViewById(R.id.iv_plus);

        // default value
        setNumber(minValue);

        reduceButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);

    }

    /**
     * Text that does not parse as an int, such as an empty field, "abc" or a value past the int
     * range, yields 0 after the stack trace is printed.
     */
    private int getInputNum() {
        String numStr = inputEditText.getText().toString();
        int num = 0;
        try { num = Integer.valueOf(numStr);} catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    public int getNumber() {
        return getInputNum();
    }

    public void setNumber(int number) {
        inputEditText.setText("" + number);
    }

    @Override
    public void onClick(View v) {
        int oldNum = getInputNum();
        int id = v.getId();
        if (id == R.id.iv_reduce) {
            // Minus stops at 0 and plus has no upper bound: from 0, minus leaves 0 and plus gives
            // 1.
            if (oldNum > minValue) {
                setNumber(oldNum - 1);
            }
        } else if (id == R.id.iv_plus) {
            setNumber(oldNum + 1);
        }
    }

}
