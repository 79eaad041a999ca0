package com.synerix.android.tiktok.ui.activity;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.applovin.impl.mediation.debugger.ui.testmode.d_2;
import com.synerix.android.downloads.NovaDownloader;
import com.synerix.android.downloads.bean.NovaTask;

import java.util.concurrent.CopyOnWriteArrayList;

import base.BaseActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableField;
import kotlin.Lazy;
import kotlin.Unit;
import databinding.ActivityPinterestListBinding;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;
import listing.PinterestListAdapter;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import viewmodel.PinterestListViewModel;

public final class PinterestListActivity extends BaseActivity {
    public ActivityPinterestListBinding binding; // Data binding for the activity layout
    public final ViewModelLazy viewModelLazy; // ViewModel holding the Pinterest list data
    public final Lazy adapterLazy; // Lazy-loaded adapter for displaying Pinterest data

    public static final int $stable = 0;

    /**
     * Both the ViewModel and the adapter are created lazily on first getValue, which happens in
     * onCreate, after the activity is attached.
     */
    public PinterestListActivity() {
        PinterestListActivity$FactoryProducer factoryProducer = new PinterestListActivity$FactoryProducer(this);

        // Initialize the ViewModel lazily from this activity's store, factory and extras.
        this.viewModelLazy = new ViewModelLazy<>(
                Reflection.getOrCreateKotlinClass(PinterestListViewModel.class),
                new PinterestListActivity$StoreProducer(this),
                factoryProducer,
                new PinterestListActivity$ExtrasProducer(this)
        );

        // Initialize the adapter lazily, only when it's accessed.
        this.adapterLazy = LazyKt.lazy(PinterestListActivity$AdapterFactory.INSTANCE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the content view for this activity.
        ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R.layout.activity_pinterest_list);
        Intrinsics.checkNotNullExpressionValue(contentBinding, "setContentView(...)");

        // Cast the content view to the binding object and bind the ViewModel to the layout.
        (this.binding = (ActivityPinterestListBinding) contentBinding).setViewModel((PinterestListViewModel) this.viewModelLazy.getValue());
        final ActivityPinterestListBinding listBinding = this.binding;
        if (listBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // Set click listener for the top button
        listBinding.topButton.setOnClickListener(new d_2(this, 6));

        // Set up the RecyclerView with a LinearLayoutManager
        listBinding.rvList.setLayoutManager(new LinearLayoutManager(this, 1, false));

        // Attach the adapter to the RecyclerView
        final PinterestListAdapter adapter = (PinterestListAdapter) this.adapterLazy.getValue();
        // This is the single lazy adapter; both observers fetch it again through adapterLazy and
        // get this same instance.
        listBinding.rvList.setAdapter(adapter);

        // Observe the list data from ViewModel
        PinterestListViewModel viewModel = listBinding.viewModel;
        // If the binding has no ViewModel, or listData is null, the list is never observed and the
        // adapter stays empty.
        if (viewModel != null) {
            final LiveData listData = viewModel.listData;
            if (listData != null) {
                // Update the adapter with the new data when the LiveData is changed.
                final class ListChanged extends Lambda implements Function1 {
                    public ListChanged() {
                        super(1);
                    }

                    @Override
                    public final Object invoke(Object o) {
                        // Each emission must be a CopyOnWriteArrayList; any other type throws
                        // ClassCastException here.
                        CopyOnWriteArrayList list = (CopyOnWriteArrayList) o;
                        PinterestListActivity activity = PinterestListActivity.this;
                        ((PinterestListAdapter) activity.adapterLazy.getValue()).setData(list);
                        ActivityPinterestListBinding binding = activity.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // Tell the ViewModel whether the list is empty.
                        PinterestListViewModel vm = binding.viewModel;
                        if (vm != null) {
                            ObservableField<Boolean> showEmpty = vm.showEmpty;
                            if (showEmpty != null) {
                                // Runs after setData, so it reflects the new items. An empty list
                                // sets showEmpty to true.
                                showEmpty.set(((PinterestListAdapter) activity.adapterLazy.getValue()).items.size() == 0);
                            }
                        }
                        return Unit.INSTANCE;
                    }
                }
                ListChanged listChanged = new ListChanged();
                // Tied to this activity's lifecycle, so updates arrive only while it is active and
                // stop once it is destroyed.
                listData.observe(this, new PinterestListActivity$ObserverAdapter(listChanged));
            }
        }

        // Observe changes in the NovaDownloader data
        LiveData singleDataChanged = NovaDownloader.INSTANCE.getSingleDataChanged();
        // Refresh the item of the changed task in the adapter.
        final class TaskChanged extends Lambda implements Function1 {
            public TaskChanged() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                NovaTask task = (NovaTask) o;
                PinterestListAdapter adapter = (PinterestListAdapter) PinterestListActivity.this.adapterLazy.getValue();
                // A null task fails here rather than being looked up.
                Intrinsics.checkNotNull(task);
                // indexOf matches by the task's equals. A task not in this list gives -1 and is
                // ignored.
                int i = adapter.items.indexOf(task);
                if (i != -1) {
                    adapter.notifyItemChanged(i);
                }
                return Unit.INSTANCE;
            }
        }
        TaskChanged taskChanged = new TaskChanged();
        singleDataChanged.observe(this, new PinterestListActivity$ObserverAdapter(taskChanged));
    }
}
