/*
 * Lists the saved LogModel notes with the highest id first and opens the editor only after a video
 * ad closes. The add button sets pendingAction to 1 and a tapped row is stored in clickItem before
 * showVideoAd runs. adCloseCallBack then reads and resets both to choose between a blank editor,
 * an existing note, or nothing. A long press asks for confirmation and deletes the row from the
 * LitePal table and from the adapter. The list is reloaded in init and on every onResume, so saves
 * made in the editor show up on return.
 */
package com.torteren.guan.jia.activity;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torteren.guan.jia.R;
import com.torteren.guan.jia.ad.AdActivity;
import com.torteren.guan.jia.adapter.NoteAdapter;
import com.torteren.guan.jia.entity.LogModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.List;

import org.litepal.LitePal;

public class NoteActivity extends AdActivity {
    @BindView(enavzw.fayqdv.com.lpbsmi.R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.list1)
    RecyclerView list1;

    private List<LogModel> mModels;
    private NoteAdapter noteAdapter;
    /**
     * 1 means "add a new note" and -1 means nothing is pending; it is set before the ad and reset
     * after it closes.
     */
    private int pendingAction = -1;
    /**
     * Row chosen before the ad was shown; it stays set until adCloseCallBack clears it.
     */
    private LogModel clickItem = null;

    @Override
    protected void init() {
        topBar.setTitle("记事本");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightTextButton("添加", R.id.top_bar_right_text).setOnClickListener(v ->{
            pendingAction = 1;
            showVideoAd();
        });

        list1.setLayoutManager(new LinearLayoutManager(this.activity));
        noteAdapter = new NoteAdapter();
        list1.setAdapter(noteAdapter);
        this.noteAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping a row does not open it directly; the editor is opened from adCloseCallBack
            // once the ad closes.
            clickItem = noteAdapter.getItem(position);
            showVideoAd();
        });

        this.noteAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            new QMUIDialog.MessageDialogBuilder(this.activity)
                    .setMessage("是否删除这该条记录吗？").addAction("否", (dialog, index) -> dialog.dismiss())
                    .addAction(0, "是", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                // The database row is deleted by id before the row at the long-pressed position is
                // removed, so both are looked up with the same position.
                LitePal.delete(LogModel.class, noteAdapter.getItem(position).getId());
                noteAdapter.removeAt(position);
                Toast.makeText(this.activity, "删除成功", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }).show();
            return true;
        });
        noteAdapter.setEmptyView(R.layout.empty_view);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up notes saved or edited in NoteEditActivity, which finishes back
        // to this screen.
        loadData();
    }

    @Override
    protected void adCloseCallBack() {
        super.adCloseCallBack();
        // Navigation is posted to the list's queue, so it runs after the ad close callback
        // returns.
        list1.post(()->{
            // Add takes priority: with pendingAction 1 a blank editor opens even if clickItem is
            // set; with neither set, nothing opens.
            if (pendingAction == 1){
                NoteEditActivity.showDetail(mContext, null);
            } else {
                if (clickItem != null){
                    NoteEditActivity.showDetail(mContext, clickItem);
                }
            }
            // Both flags are cleared after every ad close, so a later ad cannot repeat the same
            // navigation.
            clickItem = null;
            pendingAction = -1;
        });
    }

    private void loadData() {
        // A fresh list is queried on each call and handed to the adapter, replacing the previous
        // one.
        mModels = LitePal.order("id desc").find(LogModel.class);
        noteAdapter.setNewInstance(mModels);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_note;
    }
}
