/*
 * Handles a tap in the transform popup. It instantiates the selected item's class through its
 * no-arg constructor, sends that object as the trans_type extra in a broadcast, then dismisses the
 * popup.
 */
package cn.talnovex.ui.controller;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.talnovex.domain.TransformItem;
import cn.talnovex.ui.adapter.TransformListAdapter;

class TransformItemClickListener implements AdapterView.OnItemClickListener {
        final ThemeManager owner;
        final TransformListAdapter adapter;
        
        TransformItemClickListener(ThemeManager owner, TransformListAdapter adapter) {
            this.owner = owner;
            this.adapter = adapter;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TransformItem item = (TransformItem) adapter.getItem(position);
            // Any failure, such as a class without an accessible no-arg constructor or one that is
            // not a com.a.a.a.a_2, is printed and the popup stays open.
            try {
                com.a.a.a.a_2 transform = (com.a.a.a.a_2) item.getClazz().newInstance();
                Intent intent = new Intent();
                intent.setAction("viewpager_action");
                intent.addCategory("viewpager_category");
                intent.putExtra("trans_type", transform);
                intent.setPackage(owner.context.getPackageName());
                owner.context.sendBroadcast(intent);
                owner.popup.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } 
        }
    }
