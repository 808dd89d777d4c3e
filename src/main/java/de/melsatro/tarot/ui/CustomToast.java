/*
 * Builds toasts that use the custom_toast layout with the given text in place of the platform's
 * default look.
 */
package de.melsatro.tarot.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import de.melsatro.tarot.R;

public class CustomToast extends Toast {
    public CustomToast(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast result = Toast.makeText(context, text, duration);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so layout_ attributes on the layout's root are not applied.
        View view = inflater.inflate(R.layout.custom_toast, null);
        TextView textView = view.findViewById(R.id.text);
        textView.setText(text);
        result.setView(view);

        return result;
    }
}
