/*
 * Shows a confirm dialog with a title and two buttons, using its own layout in place of the
 * builder's content. create shows the dialog first, then sets the layout and finds the buttons, so
 * setButtonText works only after create has run. Each button reports to the optional listener and
 * then dismisses the dialog.
 */
package com.elteren.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elteren.R;

public class YanCheDialog extends AlertDialog.Builder {

    private AlertDialog AlertDialog;
    private Context context;
    private TextView tV_title;
    private Button queRen;
    private Button quxiao;
    private String title;
    private setOnClickListener setOnClickListener;

    /**
     * This constructor leaves context, title and listener unset, so the title view receives null
     * text.
     */
    public YanCheDialog(Context context) {
        super(context);
    }

    public YanCheDialog(Context context,String title,setOnClickListener setOnClickListener) {
        this(context);
        this.context = context;
        this.title = title;
        this.setOnClickListener = setOnClickListener;

    }

    @Override
    public AlertDialog create() {
        AlertDialog = super.create();
        AlertDialog.show();
        final Window window = AlertDialog.getWindow();
        // 设置布局
        window.setContentView(R.layout.dialog_yanche);
        quxiao = (Button) window.findViewById(R.id.calcel_bu);
        queRen = (Button) window.findViewById(R.id.ok_bu);
        tV_title = (TextView) window.findViewById(R.id.yiwen_tv);
        tV_title.setText(title);

        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons call the listener only when one was given, so the one-argument
                // constructor gives buttons that just close the dialog.
                if (setOnClickListener != null) {
                    setOnClickListener.setQuXiaoListener();
                }
                if (AlertDialog.isShowing()) {
                    AlertDialog.dismiss();
                }
            }
        });
        queRen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClickListener != null) {
                    setOnClickListener.setQueRenListener();
                }
                if (AlertDialog.isShowing()) {
                    AlertDialog.dismiss();
                }
            }
        });

        return AlertDialog;
    }

    public interface setOnClickListener{
        void setQuXiaoListener();
        void setQueRenListener();
    }

    /**
     * quxiao and queRen are null until create has found them, so this must be called after create.
     */
    public void setButtonText(String quXiaoText, String queRenText){
        quxiao.setText(quXiaoText);
        queRen.setText(queRenText);
    }
}
