/*
 * Shows one post's images in a ViewPager2, together with a "current/total" page label, the
 * author's avatar and name, and the post text. The gallery data is handed over in TransientStore
 * under the "source_url" extra and is removed as soon as it is read. onCreate wires the click
 * callbacks and the ad icon. finish shows an interstitial before closing only when data was
 * loaded. Both onCreate and finish increment string counters in PrefsStore. onDestroy releases the
 * ad helper and unregisters the page callback that onCreate registered.
 */
package com.synerix.android.tiktok.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.ViewRunnable;
import androidx.viewpager2.widget.ViewPager2;

import com.synerix.android.downloads.db.LinkInfo;
import com.synerix.android.tiktok.App;
import com.synerix.android.tiktok.ui.view.PreviewTopBar;
import com.synerix.android.tiktok.ui.vip.VipGuidActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import adcore.AdManager;
import adicon.AdIconHelper;
import ads.AdShowHelper;
import base.BaseActivity;
import base.ContentClickListener;
import base.GalleryAdListener;
import base.GalleryClickListener;
import billing.DiscountSkuHelper;
import billing.VipGuideRules;
import androidx.databinding.DataBindingUtil;
import common.AdCounter;
import common.TransientStore;
import kotlin.Unit;
import databinding.ActivityPostGalleryDetailBinding;
import databinding.PreviewTopBarBinding;
import gallery.GalleryPagerAdapter;
import imaging.AvatarTransformation;
import media.GalleryInfo;
import parser.PostInfo;
import prefs.PrefsStore;
import kotlin.jvm.internal.Intrinsics;
import support.ActivitySupport;

public class PostGalleryDetailActivity extends BaseActivity {

    /**
     * Set by setContentView in onCreate; the rest of the class still null-checks it before each
     * use.
     */
    public ActivityPostGalleryDetailBinding binding; // Data binding for the layout
    /**
     * Set only when the stored entry was a GalleryInfo and the activity was still usable; the page
     * callback counts pages from it and treats null as zero.
     */
    public GalleryInfo galleryInfo; // Gallery information
    /**
     * Created near the end of onCreate; the ad callback in finish throws an uninitialized-property
     * exception if it is still null when the VIP guide is due.
     */
    public DiscountSkuHelper discountSkuHelper;
    /**
     * Stays null unless the top bar's ad container exists; released in onDestroy.
     */
    public AdIconHelper adHelper; // Ad helper for managing ads
    /**
     * Becomes true whenever a GalleryInfo was found under the URL, even if the views were not set
     * up; finish uses it to choose between the ad path and a plain close.
     */
    public boolean dataLoaded; // Flag to check if data is loaded
    /**
     * Read from the "select_index" extra, default 0, and used as the first page shown.
     */
    public int selectIndex; // Selected index in the gallery
    /**
     * Stays -1 until the page callback reports a selection.
     */
    public int currentPage = -1; // Current page index of the gallery

    // ViewPager2 page change listener
    public final ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public final void onPageSelected(int position) {
            // The page count is the number of links, or 0 while no gallery is set.
            int count;
            GalleryInfo galleryInfo = PostGalleryDetailActivity.this.galleryInfo;
            List<LinkInfo> data;
            if (galleryInfo != null && (data = galleryInfo.linkInfos) != null) {
                count = data.size();
            } else {
                count = 0;
            }
            // The label is hidden with zero or one page, since a single "1/1" page needs no
            // position.
            if (count <= 1) {
                AppCompatTextView tvIndicator;
                ActivityPostGalleryDetailBinding binding = PostGalleryDetailActivity.this.binding;
                if (binding != null) {
                    tvIndicator = binding.tvIndicator;
                } else {
                    tvIndicator = null;
                }
                if (tvIndicator != null) {
                    tvIndicator.setVisibility(View.GONE);
                }
            } else {
                AppCompatTextView tvIndicator;
                ActivityPostGalleryDetailBinding binding = PostGalleryDetailActivity.this.binding;
                if (binding != null) {
                    tvIndicator = binding.tvIndicator;
                } else {
                    tvIndicator = null;
                }
                if (tvIndicator != null) {
                    tvIndicator.setVisibility(View.VISIBLE);
                }
                ActivityPostGalleryDetailBinding binding2 = PostGalleryDetailActivity.this.binding;
                if (binding2 != null) {
                    tvIndicator = binding2.tvIndicator;
                } else {
                    tvIndicator = null;
                }
                if (tvIndicator != null) {
                    // position is zero-based, so a pager on its third page out of five shows
                    // "3/5".
                    String print = String.format(
                            Locale.getDefault(),
                            "%d/%d",
                            (position + 1), count
                    );
                    Intrinsics.checkNotNullExpressionValue(
                            print,
                            "format(...)"
                    );
                    tvIndicator.setText(print); // Update text with page number
                }
            }
            // Recorded in both branches, so currentPage follows the pager even when the label is
            // hidden.
            PostGalleryDetailActivity.this.currentPage = position; // Update current page
        }
    };


    @Override
    public final void finish() {
        // On the ad path the callback closes through finishAfterAd, which goes straight to
        // super.finish; calling this finish again would re-enter this override and request another
        // interstitial.
        if (dataLoaded) {
            // Handle completion with interstitial ad
            AdShowHelper.showInterstitial(
                    AdManager.current(),
                    "InterstitialBack",
                    null,
                    null,
                    adShown -> {
                        boolean showAd = adShown;
                        finishAfterAd();
                        // VipGuideRules decides from whether an ad was shown; the guide opens only
                        // after this activity has been told to finish.
                        if (VipGuideRules.shouldShow(showAd)) {
                            // Open VIP guidance if the conditions are met
                            DiscountSkuHelper helper = discountSkuHelper;
                            if (helper == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("discountSkuHelper");
                                throw null;
                            }
                            VipGuidActivity.Companion.start(
                                    this,
                                    "multi_img",
                                    helper.discountSku
                            );
                        }
                        return Unit.INSTANCE;
                    }, // Listener to handle navigation after ad
                    12
            );
        } else {
            super.finish(); // If data is not loaded, just finish
        }
        // Runs on every finish call and on both paths. On the ad path it runs as soon as
        // showInterstitial returns, not after the ad callback.
        if (AdCounter.isCountingEnabled()) {
            App app = App.Companion.getInstance();
            long count = 0L;
            try {
                // A missing or non-numeric stored value leaves count at 0, so "1" is written; the
                // value is kept as a decimal string.
                count = Long.parseLong(PrefsStore.getBlockAdTimes(app));
            } catch (Exception e) {
            }
            PrefsStore.putValue(app, "block_ad_times", String.valueOf(count + 1L));
        }
    }

    /**
     * Finishes the activity directly, without the ad flow.
     */
    private void finishAfterAd() {
        // Calls the superclass finish directly, skipping the ad logic in this class's override.
        super.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ViewPager2 pager;
        View view;
        TextView tvContent;

        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(
                this,
                tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R.layout.activity_post_gallery_detail
        );

        Intent intent = getIntent();
        if (intent != null) {
            selectIndex = intent.getIntExtra("select_index", 0);
            intent.getBooleanExtra("is_batch", false);

            // The extra is only a key into TransientStore.values; the gallery itself is not
            // carried in the intent.
            if (intent.hasExtra("source_url")) {
                String string = intent.getStringExtra("source_url");
                if (string != null) {
                    // Take the gallery info out of the temporary map
                    HashMap<String, Object> pending = TransientStore.values;
                    Object remove = pending.get(string);
                    // The entry is removed on read, so it can be used once. A second onCreate with
                    // the same URL finds nothing, leaves dataLoaded false and shows no gallery.
                    pending.remove(string);
                    // Process only if the retrieved object is a valid gallery info

                    if (remove instanceof GalleryInfo) {
                        GalleryInfo info = (GalleryInfo) remove;
                        PostInfo postInfo = info.postInfo;
                        // Set up the views only while the activity is still usable
                        if (!ActivitySupport.isInvalid(this)) {
                            galleryInfo = info; // Set gallery info

                            // Initialize and set the adapter for ViewPager2
                            GalleryPagerAdapter pagerAdapter = new GalleryPagerAdapter(info);
                            pagerAdapter.onItemClickListener = new GalleryClickListener(this, 1); // Set click listener
                            if (binding != null) {
                                pager = binding.viewPager;
                            } else {
                                pager = null;
                            }
                            if (pager != null) {
                                // The pager does not save or restore its own state, so no restored
                                // position replaces the index set below.
                                pager.setSaveEnabled(false); // Disable state saving
                            }

                            if (binding != null) {
                                pager = binding.viewPager;
                            } else {
                                pager = null;
                            }
                            if (pager != null) {
                                pager.setAdapter(pagerAdapter); // Set adapter
                            }

                            // Scroll to the selected index without animation
                            if (binding != null) {
                                pager = binding.viewPager;
                            } else {
                                pager = null;
                            }
                            if (pager != null) {
                                // Jumps straight to selectIndex. ViewPager2 clamps the index to
                                // the item range, so with four images a selectIndex of 9 opens the
                                // last page.
                                pager.setCurrentItem(
                                        selectIndex,
                                        false
                                );
                            }

                            // Register page change listener to update page count display
                            if (binding != null) {
                                pager = binding.viewPager;
                            } else {
                                pager = null;
                            }
                            if (pager != null) {
                                // Registered after the initial jump; the label for the starting
                                // page is set directly below rather than through this callback.
                                pager.registerOnPageChangeCallback(pageChangeListener);
                            }

                            // Initialize the page count label
                            List<LinkInfo> data = info.linkInfos;
                            // The label reads the pager's actual current item, so after the clamp
                            // above four images with selectIndex 9 show "4/4", and selectIndex 0
                            // shows "1/4".
                            if (data.size() > 1) {
                                int count = data.size();
                                if (count <= 1) {
                                    if (binding != null) {
                                        view = binding.tvIndicator;
                                    } else {
                                        view = null;
                                    }
                                    if (view != null) {
                                        view.setVisibility(View.GONE); // Hide if only one page
                                    }
                                } else {
                                    if (binding != null) {
                                        view = binding.tvIndicator;
                                    } else {
                                        view = null;
                                    }
                                    if (view != null) {
                                        view.setVisibility(View.VISIBLE); // Show page count
                                    }
                                }
                                if (binding != null) {
                                    tvContent = binding.tvIndicator;
                                } else {
                                    tvContent = null;
                                }
                                if (tvContent != null) {
                                    String format = String.format(
                                            Locale.getDefault(),
                                            "%d/%d",
                                            binding.viewPager.getCurrentItem() + 1,
                                            count
                                    );
                                    Intrinsics.checkNotNullExpressionValue(
                                            format,
                                            "format(...)"
                                    );
                                    tvContent.setText(format); // Initial page display
                                }
                            } else {
                                if (binding != null) {
                                    view = binding.tvIndicator;
                                } else {
                                    view = null;
                                }
                                if (view != null) {
                                    view.setVisibility(View.GONE); // Hide if there is only one page
                                }
                            }

                            // Set avatar image using Glide
                            AppCompatImageView ivAvatar;
                            if (binding != null && (ivAvatar = binding.ivAvatar) != null) {
                                String avatar = postInfo.avatarUrl;
                                // The view is hidden for a null or empty avatar URL, but Glide is
                                // still asked to load the same URL.
                                ivAvatar.setVisibility(avatar != null && avatar.length() != 0 ? View.VISIBLE : View.GONE);
                                // Glide.with(this) ties the request to this activity's lifecycle;
                                // the custom transformation is applied before the image is set.
                                com.bumptech.glide.Glide.with(this)
                                        .load(postInfo.avatarUrl).transform(new AvatarTransformation()).into(ivAvatar);
                            }

                            // Set the name and content texts
                            TextView tvName;
                            if (binding != null) {
                                tvName = binding.tvName;
                            } else {
                                tvName = null;
                            }
                            if (tvName != null) {
                                tvName.setText(postInfo.authorName);
                            }

                            if (binding != null) {
                                tvContent = binding.tvContent;
                            } else {
                                tvContent = null;
                            }
                            if (tvContent != null) {
                                tvContent.setText(postInfo.description);
                            }

                            View tvContent2;
                            if (binding != null) {
                                tvContent2 = binding.tvContent;
                            } else {
                                tvContent2 = null;
                            }
                            if (tvContent2 != null) {
                                tvContent2.post(new ViewRunnable(19, tvContent2, this)); // Adjust the content view after layout
                            }
                        }
                        // Set even when the views were skipped because the activity was invalid,
                        // so finish still takes the ad path.
                        dataLoaded = true;
                    }
                }
            }
        }

        // The listeners from here on are set whether or not gallery data was found.
        ActivityPostGalleryDetailBinding layoutBinding = binding;
        if (layoutBinding != null) {
            View view2 = layoutBinding.contentLayout;
            if (view2 != null) {
                view2.setOnClickListener(new ContentClickListener());
            }
        }
        ActivityPostGalleryDetailBinding primaryBinding = binding;
        if (primaryBinding != null) {
            View btnPrimary = primaryBinding.btnPrimary;
            if (btnPrimary != null) {
                btnPrimary.setOnClickListener(new GalleryClickListener(this, 0));
            }
        }

        ActivityPostGalleryDetailBinding backBinding = binding;
        if (backBinding != null) {
            PreviewTopBar previewTopBar = backBinding.previewTopBar;
            if (previewTopBar != null) {
                previewTopBar.setIvBackCallback(new com.applovin.impl.adview.activity.b.ScreenCallback(this, 8));
            }
        }

        ActivityPostGalleryDetailBinding shareBinding = binding;
        if (shareBinding != null) {
            PreviewTopBar previewTopBar2 = shareBinding.previewTopBar;
            if (previewTopBar2 != null) {
                previewTopBar2.setShareViewClickCallback(
                        new com.applovin.impl.mediation.debugger.ui.testmode.ScreenClickListener(this, 7));
            }
        }

        ActivityPostGalleryDetailBinding secondaryBinding = binding;
        if (secondaryBinding != null) {
            View btnSecondary = secondaryBinding.btnSecondary;
            if (btnSecondary != null) {
                btnSecondary.setOnClickListener(new com.applovin.impl.a.a.GalleryClickListener(this, 7));
            }
        }

        ActivityPostGalleryDetailBinding adBinding = binding;
        if (adBinding != null) {
            PreviewTopBar previewTopBar3 = adBinding.previewTopBar;
            if (previewTopBar3 != null) {
                // This local binding belongs to the top bar and hides the activity's binding field
                // until the end of this block.
                PreviewTopBarBinding binding = previewTopBar3.getBinding();
                if (binding != null) {
                    FrameLayout flAdP = binding.flAd;
                    if (flAdP != null) {
                        // Initialize the ad helper with its callback and animations
                        adHelper = new AdIconHelper(this, "ad_icon_gallery_image", flAdP, new GalleryAdListener(this), tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R.anim.family_slide_in_up, tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R.anim.family_slide_out_down);
                    }
                }
            }
        }

        // Created after all the listeners are wired; finish reads it only inside the ad callback.
        discountSkuHelper = new DiscountSkuHelper(this);

        App app = App.Companion.getInstance();
        long playedTime = 0L;
        try {
            // Works the same way as the counter in finish: a missing or unparsable value counts as
            // 0, so each onCreate adds one to "played_time", whether or not gallery data was
            // found.
            playedTime = Long.parseLong(PrefsStore.getPlayedTime(app));
        } catch (Exception e) {
        }
        PrefsStore.putValue(app, "played_time", String.valueOf(playedTime + 1L));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The ad helper is released only if onCreate found the top bar's ad container.
        AdIconHelper helper = adHelper;
        if (helper != null) {
            helper.release();
        }

        ViewPager2 pager;
        if (binding != null) {
            pager = binding.viewPager;
        } else {
            pager = null;
        }
        if (pager != null) {
            // The anonymous callback refers back to this activity, so it is removed from the pager
            // when the activity is destroyed.
            pager.unregisterOnPageChangeCallback(pageChangeListener);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Window window = getWindow();
        View view = null;
        if (window != null) {
            view = window.getDecorView();
        }
        if (view != null) {
            // Applied on every resume rather than once in onCreate, so the immersive,
            // navigation-hidden mode is set again whenever the activity returns to the foreground.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }


}
