/*
 * Builds an AlertDialog whose whole content is an inflated notice layout with one button that
 * closes it. initVIew must run before create, since create puts the inflated container into the
 * dialog and the button's listener dismisses the dialog that create stored.
 */
package com.elteren.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elteren.R;

public class XinXiBuQuanDialog extends AlertDialog.Builder {

    private AlertDialog alertDialog;
    private View container;
    private Context context;
    private TextView iKnow;


    public XinXiBuQuanDialog(Context context){
        super(context);
        this.context = context;
    }

    public void initVIew(){

        container = LayoutInflater.from(context).inflate(R.layout.dialog_xinxibuquan, null);

        iKnow = (TextView) container.findViewById(R.id.tv_dialog_iknow);

        iKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alertDialog!=null&&alertDialog.isShowing()){
                    alertDialog.dismiss();
                }
            }
        });
    }

    @Override
    public AlertDialog create() {
        alertDialog = super.create();
        // Zero spacing makes the layout fill the dialog with no inner margins.
        alertDialog.setView(container, 0, 0, 0, 0);
        return alertDialog;
    }
}
