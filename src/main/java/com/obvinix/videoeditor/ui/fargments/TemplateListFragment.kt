/*
 * Shows the template home screen: a banner carousel above category tabs that drive a ViewPager2 of
 * template pages, with pull-to-refresh and an offline layout. Data flows from a shared
 * MainViewModel: createObserver rebuilds the pager, the tabs, the per-category red-point flags and
 * the banner on each mainData value, and errorData switches to the offline layout. initView must
 * wire refresh, retry and page callbacks that call back into the view model. Page changes are
 * posted to progressState, and the next mainData value reads them back to restore the page. Tab
 * selection clears a category's red point and saves its count in PrefStore as the new baseline.
 */
package com.obvinix.videoeditor.ui.fargments

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.obvinix.architecture.page.BaseVMFragment
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.adapters.BannerAdapter
import com.obvinix.videoeditor.adapters.MyListFragmentPagerAdapter
import com.obvinix.videoeditor.beans.CategoryCache
import com.obvinix.videoeditor.databinding.FragmentTemplateListBinding
import com.obvinix.videoeditor.ui.TemplateActivity
import com.obvinix.videoeditor.viewmodels.MainViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import kotlinx.coroutines.launch
import unnamed.LogRecorder
import unnamed.Analytics
import unnamed.PrefStore
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers

class TemplateListFragment : BaseVMFragment<FragmentTemplateListBinding>() {
    /**
     * Source of mainData, errorData and progressState, and the target of refresh and retry
     * fetches; created lazily on first use.
     */
    private val mainViewModel: MainViewModel by lazy {
        getApplicationScopeViewModel(MainViewModel::class.java)
    }

    /**
     * One entry per template category, in the same order as the tabs, so a tab position indexes
     * straight into it; rebuilt on every mainData value.
     */
    val categoryCaches =
        mutableListOf<CategoryCache>()

    /**
     * Held so the next data update can detach it before replacing the pager adapter.
     */
    private var tabMediator: TabLayoutMediator? = null



    /**
     * Both observers use viewLifecycleOwner, so view bindings are only touched while the
     * fragment's view exists; each mainData value rebuilds the whole tab and pager state.
     */
    override fun createObserver() {
        super.createObserver()
        mainViewModel.apply {
            // Observers are bound to this fragment's view, so they end with it.
            viewLifecycleOwner.let { owner ->
                mainData.observe(owner) { data ->
                    hideLoading()
                    // Page last reported by the pager's page callback, used both to reposition the
                    // pager and to pick which tab to select.
                    var lastPageIndex: Int?

                    val templateCount = data?.templateListData?.category?.size

                    // Null when the response has no category list; then the pager loses its
                    // adapter and no tabs are attached below.
                    val adapter = templateCount?.let {
                        MyListFragmentPagerAdapter(
                            childFragmentManager,
                            lifecycle,
                            it
                        )
                    }

                    // Cleared first so positions match the new category list; the tab callback and
                    // onTabSelected index this list by tab position.
                    categoryCaches.clear()
                    data?.templateListData?.category?.forEach {
                        val categoryCache = CategoryCache()
                        categoryCache.myName = it.title?.translate?.en.toString()
                        categoryCache.isShow = false
                        categoryCache.templateDataNum = it.detail?.size!!
                        // Each category's cache is stored as JSON under its English title, so two
                        // categories sharing a title share one entry.
                        val cache = PrefStore.getInstance()?.getString(categoryCache.myName, "")


                        // First sighting of a title: the current count becomes the stored
                        // baseline, so a brand-new category shows no red point.
                        if (cache == "") {
                            PrefStore.getInstance()?.putString(
                                categoryCache.myName,
                                Gson().toJson(categoryCache)
                            )
                        } else {
                            // The stored baseline is not rewritten here, so a changed category
                            // keeps its red point across refreshes until its tab is selected.
                            // Example: stored 12 templates, now 15, so isShow is true; selecting
                            // the tab saves 15, and later loads match.
                            val localData: CategoryCache =
                                Gson().fromJson(cache, object : TypeToken<CategoryCache>() {}.type)

                            // A changed template count marks the category as new
                            if (localData.templateDataNum != categoryCache.templateDataNum) {
                                categoryCache.isShow = true
                            }
                        }
                        categoryCaches.add(categoryCache)
                    }

                    // Only the first banner category supplies images; entries without a preview
                    // URL are skipped, so URL positions can differ from detail positions.
                    val urls = mutableListOf<String>()
                    data?.bannerListData?.category?.get(0)?.detail?.forEach {
                        it.previewUrl?.let {
                            urls.add(it)
                        }
                    }
                    setupViewPager(urls)

                    binding.notConnectLayout.visibility = View.GONE
                    binding.refreshlayoutFoot.visibility = View.VISIBLE

                    // The earlier mediator's tab and page callbacks go with the earlier adapter.
                    tabMediator?.detach()
                    // Setting a new adapter rebuilds the pager's pages for the new category count.
                    binding.myviewpager.adapter = adapter
                    // Keeps up to five pages on each side of the current one alive, so nearby
                    // category pages are not recreated while swiping.
                    binding.myviewpager.offscreenPageLimit = 5

                    // The false argument stops tabs from being rebuilt automatically when the
                    // adapter changes, and the true argument makes tab clicks scroll the pager
                    // smoothly. The callback inflates a custom view per tab, taking its title from
                    // mainData and its red point from categoryCaches at the same position.
                    val mediator =
                        TabLayoutMediator(
                            binding.templatelistTablayout,
                            binding.myviewpager,
                            false,
                            true
                        ) { tab: TabLayout.Tab, position: Int ->
                            val view: View =
                                View.inflate(activity, R.layout.custom_tab_layout, null)
                            val title: TextView = view.findViewById(R.id.tab_title_text)
                            val redPoint: ImageView? = view.findViewById(R.id.red_point)
                            tab.setCustomView(view)
                            title.text =
                                mainData.value?.templateListData?.category?.get(position)?.title?.translate?.en
                            if (categoryCaches[position].isShow) {
                                redPoint?.visibility = View.VISIBLE
                            } else {
                                redPoint?.visibility = View.GONE
                            }
                        }

                    // Moves the pager without animation before the mediator is attached, so tabs
                    // are built around the restored page.
                    lastPageIndex = progressState.value
                    lastPageIndex?.let {
                        binding.myviewpager.setCurrentItem(lastPageIndex!!, false)
                    }

                    // Without a category list there is no adapter to attach tabs to.
                    adapter?.let { tabMediator = mediator.apply { attach() } }
                    // Ends the pull-to-refresh header started by the refresh listener in initView.
                    binding.refreshlayout.finishRefresh(true)

                    val tabCount = data?.templateListData?.category?.size
                    // The restored page's tab, or the first when none was viewed; none without
                    // template data.
                    if ((tabCount ?: 0) > 0) {
                        // Selecting a tab that is not already selected runs onTabSelected from
                        // initView, which logs a click and clears and saves that tab's red point,
                        // even though no user tapped it.
                        binding.templatelistTablayout.getTabAt(lastPageIndex ?: 0)?.select()
                    }

                    // The splash hands on "jumpType" and "jumpIndex"; a push names its category
                    // as "classindex".
                    val jumpType = activity?.intent?.getIntExtra("jumpType", 0)
                    val classindex = activity?.intent?.getIntExtra("jumpIndex", 0)

                    // When the activity is missing, jumpType is null and no case matches; the
                    // default of 0 also does nothing.
                    when (jumpType) {
                        0 -> {

                        }

                        1 -> {
                            classindex?.let {
                                binding.templatelistTablayout.getTabAt(classindex)?.select()
                            }


                        }

                        3->{
                            classindex?.let {
                                binding.templatelistTablayout.getTabAt(classindex)?.select()
                            }
                        }
                    }
                    // Runs after the jumpType cases, so when both are present the "classindex" tab
                    // is the one left selected.
                    activity?.intent?.takeIf { it.hasExtra("classindex") }?.let {
                        binding.templatelistTablayout.getTabAt(it.getIntExtra("classindex", 0))?.select()
                    }
                }



                // On failure both refresh indicators stop, marked as failed, and the offline
                // layout replaces the footer layout until a mainData value arrives.
                errorData.observe(owner) {
                    binding.refreshlayout.finishRefresh(false)
                    binding.refreshlayoutFoot.finishLoadMore(false)
                    binding.notConnectLayout.visibility = View.VISIBLE
                    binding.refreshlayoutFoot.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Builds the banner from the given image URLs and the click handler that opens a matching
     * template; does nothing without an attached activity.
     */
    fun setupViewPager(urls: MutableList<String>) {
        val bannerView =
            binding.bannerView
        activity?.let { fragmentActivity ->
            bannerView.setAdapter(BannerAdapter(fragmentActivity))
            bannerView.setLifecycleRegistry(lifecycle)
            bannerView.setOnPageClickListener { view, index ->
                var clickLabel = "Click_1"
                var opened = false
                // For the clicked banner, the first template, in category order, whose English
                // title equals the banner's title starts TemplateActivity. It passes the template's
                // index within its category and the whole category. If nothing matches, the label
                // stays "Click_1".
                mainViewModel.mainData.value?.bannerListData?.category?.get(0)?.detail?.forEachIndexed { indexbanner, classData ->
                    mainViewModel.mainData.value?.templateListData?.category?.forEach {
                        if (indexbanner == index) {
                            it.detail?.forEachIndexed { detailindex, templateData ->
                                if (!opened && classData?.title?.translate?.en == templateData.title?.translate?.en) {
                                    opened = true
                                    val intent =
                                        Intent(
                                            requireActivity(),
                                            TemplateActivity::class.java
                                        )
                                    intent.putExtra("position", detailindex)
                                    intent.putExtra("classdata", it)
                                    startActivity(intent)
                                    clickLabel = "Click_" +(index+1)
                                }

                            }
                        }
                    }
                }
                activity?.let {
                    Analytics.logEvent(
                        it,
                        "Home",
                        "Banner",
                        clickLabel
                    )
                    // The log line has no separator, as in "Home_BannerClick_3", and is written on
                    // the IO dispatcher so the click handler does not block on it.
                    lifecycleScope.launch(Dispatchers.IO) {
                        LogRecorder.write("Home_Banner"+clickLabel)
                    }
                }

            }
            // Adapter, lifecycle and click listener are all set before create hands the banner its
            // URLs.
            bannerView.create(urls)
            bannerView.setLifecycleRegistry(lifecycle)
        }
    }

    /**
     * Sets up the two refresh layouts, the outer one for pull-to-refresh only and the footer one
     * for load-more only, plus retry, page tracking and tab styling.
     */
    override fun initView() {
        binding.refreshlayout.setRefreshHeader(ClassicsHeader(requireActivity()))
        binding.refreshlayoutFoot.setRefreshFooter(ClassicsFooter(requireActivity()))
        binding.refreshlayout.setEnableLoadMore(false)
        binding.refreshlayoutFoot.setEnableRefresh(false)

        // A refresh only requests a new fetch; the header is finished by the mainData or errorData
        // observer.
        binding.refreshlayout.setOnRefreshListener {
            mainViewModel.getNetWorkTemplateList()
        }
        binding.refreshlayoutFoot.setOnLoadMoreListener {
            // Load-more fetches nothing. It only calls finishLoadMore on the footer after 1000 ms.
            binding.refreshlayout.postDelayed({
                binding.refreshlayoutFoot.finishLoadMore()
            }, 1000)
        }
        // postValue delivers on the main thread later, so progressState may lag the visible page
        // briefly.
        binding.myviewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                mainViewModel.progressState.postValue(position)
            }
        })

        // The loading indicator shown here is hidden by the mainData observer.
        binding.retryBtn.setOnClickListener {
            mainViewModel.getNetWorkTemplateList()
            showLoading("")
        }
        binding.templatelistTablayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            // Dims the title of the tab losing selection; tabs without the custom view are left
            // unchanged.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val view: View? = tab?.customView
                val title = view?.findViewById<View>(R.id.tab_title_text) as TextView?
                val fontcolor: Int? = activity?.getColor(R.color.text_unselect_white)
                if (title != null) {
                    if (fontcolor != null) {
                        title.setTextColor(fontcolor)
                    }
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val view: View? = tab?.customView
                val title = view?.findViewById<View>(R.id.tab_title_text) as TextView?
                val redPoint = view?.findViewById<View>(R.id.red_point) as ImageView?
                val fontcolor: Int? = activity?.getColor(R.color.white)

                if (title != null) {
                    if (fontcolor != null) {
                        title.setTextColor(fontcolor)
                    }
                }

                activity?.let {
                    // Category analytics label is a leading space, "Click_" and the tab's title
                    // text.
                    Analytics.logEvent(
                        it,
                        "Home",
                        "Template_Category",
                        " Click_" + title?.text
                    )
                    lifecycleScope.launch(Dispatchers.IO) {
                        LogRecorder.write("Home_Template_Category Click_"+title?.text)
                    }
                }

                // Clears the flag and saves the category with its current count, which becomes the
                // baseline that later mainData values compare against.
                redPoint?.visibility = View.GONE
                categoryCaches[tab?.position!!].isShow = false
                PrefStore.getInstance()?.putString(
                    categoryCaches[tab.position].myName,
                    Gson().toJson(categoryCaches[tab.position])
                )


            }
        })
    }

    /**
     * Stops the banner's automatic paging when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.bannerView.stopLoop()
    }

    override fun onResume() {
        super.onResume()
        // Posted so it runs after the view's pending layout; re-applies the banner's current page
        // without animation, and only when it has data.
        binding.bannerView.post {
            if (binding.bannerView.data.size > 0) {
                binding.bannerView.setCurrentItem(binding.bannerView.currentItem, false)
            }
        }
        // Read on every resume. Only a push's "classindex" selects a tab; without it the user's
        // tab stays.
        val jumpindex = activity?.intent?.takeIf { it.hasExtra("classindex") }?.getIntExtra("classindex", 0)
        jumpindex?.let {
            binding.templatelistTablayout.getTabAt(jumpindex)?.select()
        }
    }
}
