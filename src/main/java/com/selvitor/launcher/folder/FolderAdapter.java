/*
 * Shows the launcher's app list as a grid of icons with checkboxes and records which apps the user
 * ticks. The selection lives in a map keyed by AppInfo rather than in the recycled holders.
 * bindHolder resets each reused checkbox and restores it from the map, and both the checkbox and
 * the icon write back to the map. getCheckedItems and clearChecked let the owning dialog read and
 * reset the result.
 */
package com.selvitor.launcher.folder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.selvitor.launcher.AppInfo;
import com.selvitor.launcher.BubbleTextView;
import com.selvitor.launcher.Launcher;
import com.selvitor.launcher.R;
import com.selvitor.launcher.allapps.AlphabeticalAppsList;
import com.selvitor.launcher.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class FolderAdapter extends RecyclerView.Adapter {
    private Launcher launcher;
    private List<AlphabeticalAppsList.AdapterItem> items;
    //实际上这里要比list还要小,不需要整个list保存
    private HashMap<AppInfo,Boolean> checkedItems=new HashMap<>();

    public FolderAdapter(Launcher launcher){
        this.launcher=launcher;
        if (launcher!=null){
            // With a null launcher, items stays null and getItemCount reports zero rows.
            items=launcher.getAppsAdapterItems();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder(((AppViewHolder) holder),position);
    }


    @NonNull
    public AppViewHolder inflateHolder(@NonNull ViewGroup parent,int viewType){
        // viewType is ignored; every row uses the same layout.
        View itemView= LayoutInflater.from(launcher).inflate(R.layout.aa,null,false);
        return new AppViewHolder(itemView);
    }

    public void bindHolder(@NonNull final AppViewHolder holder, int position) {
        //定义函数绑定数据--显示界面给前端看-
        try {
            if (items==null||items.size()<=0||position>items.size()){
                return;
            }
            AlphabeticalAppsList.AdapterItem adapterItem=items.get(position);
            // Rows without an AppInfo get no icon, checkbox state or listeners set here.
            if (adapterItem!=null&&adapterItem.appInfo!=null){
                final AppInfo appInfo=adapterItem.appInfo;
                holder.icon.applyFromAppInfo(appInfo);
                holder.icon.setAccessibilityDelegate(launcher.getAccessibilityDelegate());

                // 先重置复用的状态,再恢复已保存的选中状态
                holder.checkBox.setChecked(false);
                Boolean hasChecked=checkedItems.get(appInfo);
                if (hasChecked!=null){
                    holder.checkBox.setChecked(hasChecked);
                }


                //点击该区域的 checkbox区域,进行保存数据
                View.OnClickListener clickListener=new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // By the time this runs the CheckBox has already toggled itself, so
                        // isChecked gives the new state.
                        if (holder.checkBox.isChecked()){
                           // checkedItems实际上这里要比list还要小,不需要整个list保存
                            checkedItems.put(appInfo,true);
                        }else{
                            checkedItems.remove(appInfo);
                        }

                    }
                };

                holder.checkBox.setOnClickListener(clickListener);


                //点击整行区域的,也进行保存数据
                View.OnClickListener rowClickListener=new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //1 .颠倒此 checkbox
                        boolean status=holder.checkBox.isChecked();

                        // The icon is not a checkbox, so this listener flips the box itself before
                        // saving, which keeps both tap targets in step with the map.
                        holder.checkBox.setChecked(!status);
                        //2.保存数据
                        if (holder.checkBox.isChecked()){
                            // checkedItems实际上这里要比list还要小,不需要整个list保存
                            checkedItems.put(appInfo,true);
                        }else{
                            checkedItems.remove(appInfo);
                        }

                    }
                };

                holder.icon.setOnClickListener(rowClickListener);


            }
        }catch (Exception e){
            // Any failure while binding is logged and swallowed, and the holder may be left partly
            // bound.
            LogUtil.logException(e);
        }

    }



    public class AppViewHolder extends RecyclerView.ViewHolder{
        BubbleTextView icon;
        CheckBox checkBox;

        public AppViewHolder(View itemView) {
            super(itemView);
           bindViews(itemView);
        }

        //进行视图初始化
        private void bindViews(View view){
            try {
                icon=view.findViewById(R.id.fw);
                checkBox=view.findViewById(R.id.fx);
            }catch (Exception e){
                // On failure the fields stay null.
                LogUtil.logException(e);
            }
        }
    }



    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }


    //供 dialog 调用获取实际的创建folder所需要的数据
    public Set<AppInfo> getCheckedItems(){
       // Returns null, not an empty set, when nothing is ticked. Otherwise it returns the map's
       // live key view, which clearChecked empties, so callers must read it before clearing.
       return checkedItems!=null&&checkedItems.size()>0?checkedItems.keySet():null;
    }

    public void clearChecked(){
        if (checkedItems!=null){
            checkedItems.clear();
        }
    }


}
