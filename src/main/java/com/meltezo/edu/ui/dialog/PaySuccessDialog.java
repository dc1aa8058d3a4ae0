/*
 * Shows a fixed payment-success layout inside the shared base dialog; the constructor builds the
 * view right away, so the dialog is ready once created, and its only interaction is the delete
 * icon, which closes it.
 */
package com.meltezo.edu.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.meltezo.edu.R;
import com.meltezo.frame.dialog.BaseDialog;

public class PaySuccessDialog extends BaseDialog {

    public PaySuccessDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setFullScreenWidth(38, 0);
        //载入布局文件
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_success,null);
        //设置布局
        setContentView(view);

        view.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
