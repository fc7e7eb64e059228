/*
 * Renders a view tree into a PNG under target/screens and turns it into an indented text outline
 * of its visible views. writePng gives a root that has not been laid out a fixed 480x800 size
 * before drawing it. describe walks the tree depth first and writes one line per view.
 */
package com.talvavia.qmwallet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Test helper: render a view tree to PNG and describe what is on screen. */
final class Screen {
    private Screen() {}

    /** Needs @GraphicsMode(NATIVE) on the test, otherwise the bitmap stays blank. */
    static File writePng(View root, String name) throws IOException {
        // A view that was never attached has zero size, and Bitmap.createBitmap rejects a zero
        // width or height, so such a root is measured exactly at 480x800 and laid out at the
        // origin first.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // The folder is made on first use; mkdirs returns false when it already exists, which is
        // fine here.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static String describe(View view) {
        StringBuilder sb = new StringBuilder();
        describe(view, 0, sb);
        return sb.toString();
    }

    private static void describe(View v, int depth, StringBuilder sb) {
        // A GONE or INVISIBLE view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // An id made at runtime has no resource entry, and getResourceEntryName throws a
            // RuntimeException for it, so the raw id is written in hex instead.
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        // A TextView two levels down gives a line such as `    TextView #title_tv "Hi" [480x60]`.
        sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) describe(g.getChildAt(i), depth + 1, sb);
        }
    }
}
