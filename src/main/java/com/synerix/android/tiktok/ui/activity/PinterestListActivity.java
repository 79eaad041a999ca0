/*
 * Shows a list in a RecyclerView whose layout is bound to a view model through data binding. The
 * view model and the adapter are both created lazily on first use. onCreate must assign binding
 * before either observer fires, because both read it and throw if it is unset. Each emission of
 * the view model's list replaces the adapter data and updates the view model's empty flag. Each
 * task emitted by the shared downloader refreshes only the row holding that task, if the task is
 * in the list.
 */
package com.synerix.android.tiktok.ui.activity;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.applovin.impl.mediation.debugger.ui.testmode.ScreenClickListener;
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
import androidx.activity.ComponentActivity;
import androidx.lifecycle.Observer;
import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionAdapter;

public final class PinterestListActivity extends BaseActivity {
    /**
     * Assigned in onCreate from setContentView; until then every read goes through a guard that
     * throws an uninitialized-property exception.
     */
    public ActivityPinterestListBinding binding; // Data binding for the activity layout
    /**
     * Resolved on first getValue; the three producers take the store, factory and creation extras
     * from this activity, so the view model is scoped to this activity's ViewModelStore.
     */
    public final ViewModelLazy viewModelLazy; // ViewModel holding the Pinterest list data
    /**
     * LazyKt.lazy runs AdapterFactory once and returns the same adapter on every getValue, so the
     * RecyclerView and both observers work on one instance.
     */
    public final Lazy adapterLazy; // Lazy-loaded adapter for displaying Pinterest data

    public PinterestListActivity() {
        FactoryProducer factoryProducer = new FactoryProducer(this);

        // Initialize the ViewModel lazily from this activity's store, factory and extras.
        this.viewModelLazy = new ViewModelLazy<>(
                Reflection.getOrCreateKotlinClass(PinterestListViewModel.class),
                new StoreProducer(this),
                factoryProducer,
                new ExtrasProducer(this)
        );

        // Initialize the adapter lazily, only when it's accessed.
        this.adapterLazy = LazyKt.lazy(AdapterFactory.INSTANCE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the content view for this activity.
        ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R.layout.activity_pinterest_list);
        Intrinsics.checkNotNullExpressionValue(contentBinding, "setContentView(...)");

        // Cast the content view to the binding object and bind the ViewModel to the layout.
        (this.binding = (ActivityPinterestListBinding) contentBinding).setViewModel((PinterestListViewModel) this.viewModelLazy.getValue());
        // The field is copied into a final local so the null check and the later uses below all
        // see the same binding.
        final ActivityPinterestListBinding listBinding = this.binding;
        if (listBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // Set click listener for the top button
        listBinding.topButton.setOnClickListener(new ScreenClickListener(this, 6));

        // Set up the RecyclerView with a LinearLayoutManager
        listBinding.rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Attach the adapter to the RecyclerView
        final PinterestListAdapter adapter = (PinterestListAdapter) this.adapterLazy.getValue();
        // The adapter must be attached here; the observers below only update its data and rows and
        // never call setAdapter.
        listBinding.rvList.setAdapter(adapter);

        // Observe the list data from ViewModel
        PinterestListViewModel viewModel = listBinding.viewModel;
        // With no view model on the binding, or a null listData, no list observer is registered
        // and the adapter keeps whatever data it was created with.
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
                        // Each emission is cast to CopyOnWriteArrayList, so a value of any other
                        // type throws ClassCastException here.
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
                                // Checked against the adapter after setData, so the flag matches
                                // the list just handed over: an emitted empty list sets showEmpty
                                // to true, and a list of three sets it to false.
                                showEmpty.set(((PinterestListAdapter) activity.adapterLazy.getValue()).items.size() == 0);
                            }
                        }
                        return Unit.INSTANCE;
                    }
                }
                // With this activity as LifecycleOwner, the callback runs only while the activity
                // is at least started and is removed when it is destroyed.
                listData.observe(this, new ObserverAdapter(new ListChanged()));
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
                Intrinsics.checkNotNull(task);
                // indexOf matches by NovaTask.equals; a task that is not in the current list gives
                // -1 and no row is touched.
                int i = adapter.items.indexOf(task);
                if (i != -1) {
                    // Only the matching row is rebound, rather than the whole list.
                    adapter.notifyItemChanged(i);
                }
                return Unit.INSTANCE;
            }
        }
        singleDataChanged.observe(this, new ObserverAdapter(new TaskChanged()));
    }

    /**
     * Supplies the activity's default factory to ViewModelLazy, which calls it only when the view
     * model is first created.
     */
    public static final class FactoryProducer extends Lambda implements Function0 {
        public final ComponentActivity activity;

        public FactoryProducer(ComponentActivity activity) {
            super(0);
            this.activity = activity;
        }

        /**
         * Returns the activity's default ViewModel factory.
         */
        @Override
        public final Object invoke() {
            return this.activity.getDefaultViewModelProviderFactory();
        }
    }

    public static final class StoreProducer extends Lambda implements Function0 {
        public final ComponentActivity activity;

        public StoreProducer(ComponentActivity activity) {
            super(0);
            this.activity = activity;
        }

        /**
         * Returns the activity's ViewModel store.
         */
        @Override
        public final Object invoke() {
            return this.activity.getViewModelStore();
        }
    }

    public static final class ExtrasProducer extends Lambda implements Function0 {
        public final ComponentActivity activity;

        public ExtrasProducer(ComponentActivity activity) {
            super(0);
            this.activity = activity;
        }

        /**
         * Returns the activity's default ViewModel creation extras.
         */
        @Override
        public final Object invoke() {
            return this.activity.getDefaultViewModelCreationExtras();
        }
    }

    public static final class AdapterFactory extends Lambda implements Function0 {
        /**
         * Holds no state, so one shared instance is used; the arity 0 passed to Lambda marks it as
         * a no-argument function.
         */
        public static final AdapterFactory INSTANCE = new AdapterFactory(0);

        public AdapterFactory(int arity) {
            super(arity);
        }

        /**
         * Creates the adapter for the Pinterest list.
         */
        @Override
        public final Object invoke() {
            return new PinterestListAdapter();
        }
    }

    /**
     * Wraps a Function1 as a LiveData Observer; each onChanged passes the value straight to the
     * function.
     */
    public static final class ObserverAdapter implements Observer, FunctionAdapter {
        public final Function1 function;

        public ObserverAdapter(Function1 function) {
            this.function = function;
        }

        @Override
        public final Function<?> getFunctionDelegate() {
            return this.function;
        }

        @Override
        public final void onChanged(Object o) {
            this.function.invoke(o);
        }

        @Override
        public final boolean equals(Object obj) {
            // Two adapters are equal when they wrap equal functions, and hashCode follows the same
            // function. LiveData finds observers by equality, so a second wrapper around the same
            // function counts as the observer already registered.
            if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
            }
            return false;
        }

        @Override
        public final int hashCode() {
            return this.function.hashCode();
        }
    }
}
