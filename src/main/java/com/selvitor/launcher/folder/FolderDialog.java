/*
 * Runs the app-picker dialog for filling a folder. The constructor builds the window and shows it
 * at once with a progress bar. show() later attaches a FolderAdapter grid and swaps the bar for
 * the content. The confirm button dismisses the dialog for good and hands each ticked app to the
 * ItemCallback.
 */
package com.selvitor.launcher.folder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.selvitor.launcher.AppInfo;
import com.selvitor.launcher.AppItem;
import com.selvitor.launcher.ItemCallback;
import com.selvitor.launcher.Launcher;
import com.selvitor.launcher.R;
import com.selvitor.launcher.util.LogUtil;

import java.util.Set;

/**
 * 对于 checkbox 的 adapter 进行管理,并将选中的应用交给回调
 */

public class FolderDialog implements View.OnClickListener{

    private Dialog dialog;
    private LinearLayout contentLayout;
    private RecyclerView recyclerView;
    private Button confirmButton;
    private Button cancelButton;
    private Launcher launcher;
    private ItemCallback callback;
    private FolderAdapter adapter;
    private ProgressBar progressBar;


    public FolderDialog(Launcher launcher,ItemCallback callback){
        this.launcher=launcher;
        this.callback=callback;
        setupDialog();
    }

    private void setupDialog(){
        try {
            dialog=new AlertDialog.Builder(launcher, R.style.f8).create();
            View view= LayoutInflater.from(launcher).inflate(R.layout.a_,null);
            contentLayout=view.findViewById(R.id.fr);
            recyclerView=view.findViewById(R.id.fs);
            confirmButton=view.findViewById(R.id.ft);
            confirmButton.setOnClickListener(this);
            cancelButton=view.findViewById(R.id.fu);
            cancelButton.setOnClickListener(this);
            progressBar=view.findViewById(R.id.fv);
           //可以取消
            dialog.setCanceledOnTouchOutside(true);

            // The content view is set only after show(), because AlertDialog installs its own
            // layout when first shown and would replace an earlier one.
            dialog.show();
            Window window=dialog.getWindow();

            window.setContentView(view);

            //允许对话框与输入法交互
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            WindowManager.LayoutParams params=window.getAttributes();
            Display display=launcher.getWindowManager().getDefaultDisplay();
            // The window takes 80% of each display dimension, for example 864 by 1536 on a 1080 by
            // 1920 screen.
            params.height= (int) (display.getHeight()*0.8f);
            params.width=(int) (display.getWidth()*0.8f);
            window.setAttributes(params);

        }catch (Exception e){
            // Any failure here is only logged, so the dialog may be missing or only partly built.
            LogUtil.logException(e);
        }

    }

    private void populateGrid(){
        try {
            // The adapter exists only after show(); before that, confirm finds adapter null and
            // adds nothing.
            adapter=new FolderAdapter(launcher);
            recyclerView.setAdapter(adapter);
            GridLayoutManager layout=new GridLayoutManager(launcher,4);
            recyclerView.setLayoutManager(layout);
            progressBar.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }catch (Exception e){
            LogUtil.logException(e);
        }
    }

    public void show(){
        populateGrid();
    }


    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()){
                case R.id.ft:
                    dismissDialog();
                    if (adapter!=null){
                        // This is read before clearSelection, since the returned set is the
                        // adapter map's live key view and is empty after clearing.
                        Set<AppInfo> infos=adapter.getCheckedItems();
                        if (infos!=null){
                            for (AppInfo info:infos){
                                if (callback!=null){
                                    // The callback runs once per ticked app, in HashMap iteration
                                    // order, so no order is guaranteed.
                                    callback.add(new AppItem(info),false);
                                }
                            }
                        }
                    }
                    clearSelection();
                    break;
                case R.id.fu:
                    cancel();
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            LogUtil.logException(e);
        }

    }

    public void cancel(){
        dismissDialog();
        clearSelection();
    }

    private void dismissDialog(){
        if (dialog!=null){
            dialog.dismiss();
            // Nulling the field makes repeated dismissals, such as cancel after confirm, no-ops.
            dialog=null;
        }
    }


    private void clearSelection(){
        if (adapter!=null){
            adapter.clearChecked();
        }
    }

}
