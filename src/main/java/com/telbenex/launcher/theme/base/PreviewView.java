/*
 * Shows one preview from the theme list as a full-screen image on a black background.
 */
package com.telbenex.launcher.theme.base;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import java.util.List;

/**
 * 全屏预览图
 */
public class PreviewView extends ImageView {

    public PreviewView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /** 显示主题列表中的第current项（图片资源id） */
    public void setData(int current, List list) {
        // Each element must be an Integer drawable id: anything else throws ClassCastException,
        // and a current outside the list throws IndexOutOfBoundsException.
        setImageResource((Integer) list.get(current));
    }

    public void setImageClickLinstener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
