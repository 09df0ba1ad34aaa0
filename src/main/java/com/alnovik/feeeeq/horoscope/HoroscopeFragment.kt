/*
 * Shows a horoscope screen for one sign. It reads the stored sign position and fills the header
 * from StarSignProvider's twelve-item list. It then gets an app key, either stored or requested
 * through KeyInfro, and fetches an AstroFortuneBean for the sign id mapped from that position.
 * setupView does the one-time wiring and starts the first load; the coroutine in getRateList
 * stores the response in fortuneData and renders the first tab. The five tab renderers restyle the
 * radio buttons and fill shared rating, progress and text views from fortuneData, so they also
 * work before any data arrives. Returning from the sign picker with request code 999 runs the load
 * again.
 */
package com.alnovik.feeeeq.horoscope

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import app.common.ui.helper.ImmersiveBarHelper
import app.utils.common.core.ToastUtil
import cleaner.core.data.store.AgreementStore
import app.utils.view.ClickUtils
import core.data.star.provider.StarSignProvider
import lib.net.api.ApiClient

import com.alnovik.feeeeq.aassss.BaseFragment
import com.nnnvhhyq.adlf.AstroFortuneBean
import com.nnnvhhyq.adlf.StarItem
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.tj.clear.zzwjglds.R

/**
 * All state lives in fields shared by the loaders and the five tab renderers. Every view is looked
 * up through requireView, so each method here must run while the fragment still has a view.
 */
class HoroscopeFragment : BaseFragment() {

    /**
     * Tab indicator drawable that is moved from button to button. It is loaded and given bounds
     * once in setupView and stays null before that, so a renderer running earlier sets no bottom
     * drawable on any tab.
     */
    private var selectedIcon: Drawable? = null
    /**
     * Key sent as the appkey parameter. loadStarSign reads it from AgreementStore, and the
     * KeyInfro callback overwrites it.
     */
    private var appKey: String? = null
    /**
     * Makes setupView run its body once per fragment instance, however many times initView or
     * onHiddenChanged call it.
     */
    private var initialized = false
    /**
     * Last response whose msg was exactly ok. It stays null until then, and a later non-ok
     * response leaves the earlier one in place.
     */
    private var fortuneData: AstroFortuneBean? = null
    /**
     * Sign id sent as astroid. loadStarSign derives it from the stored list position; it starts at
     * 1 and keeps its value when the stored position matches no mapping branch.
     */
    private var starPosition: Int = 1
    /**
     * Handle of the most recently launched fetch, kept so onDestroy can cancel it.
     */
    private var fortuneJob: Job? = null

    // ---- 生命周期 ----

    override fun onResume() {
        super.onResume()
        // The container is made visible again on every resume, whatever state it was left in.
        requireView().findViewById<FrameLayout>(R.id.fl_a_container).visibility = View.VISIBLE

        // initView sets xz_native to true. On each resume, once the key exists in the store, it is
        // set back to false.
        if (AgreementStore.contains("xz_native")) {
            AgreementStore.put("xz_native", false)
        }
    }

    override fun getLayoutId(): Int = 2131427386

    override fun initData() {}

    override fun initView() {
        AgreementStore.put("xz_native", true)
        // This shares the one-time guard with onHiddenChanged, so whichever of them calls
        // setupView first does the setup.
        setupView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the job stored last is cancelled. Its coroutine stops at the suspending network
        // call. The resulting CancellationException is an Exception, so the catch block in
        // getRateList absorbs it and nothing touches the destroyed view.
        fortuneJob?.cancel()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only a change to visible calls setupView, and after the first run that call returns
        // immediately because of the initialized flag.
        if (!hidden) setupView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 999 matches the picker launch in setupView. Neither resultCode nor data is
        // checked, so any return from the picker re-reads the stored position, refreshes the
        // header and fetches again.
        if (requestCode == 999) loadStarSign()
    }

    // ---- 初始化 ----

    private fun setupView() {
        // The flag is set before any setup work, so a re-entrant or repeated call made during
        // setup also returns early.
        if (initialized) return
        initialized = true

        ImmersiveBarHelper.attach(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_constellation_top))

        // 选中标签下方的指示图标
        selectedIcon = resources.getDrawable(2131165278, null)
        // setCompoundDrawables draws a drawable within whatever bounds it already has. The bounds
        // are therefore set here to the drawable's minimum size; without this the indicator would
        // have empty bounds under the tab.
        selectedIcon?.setBounds(0, 0, selectedIcon!!.minimumWidth, selectedIcon!!.minimumHeight)

        // The first load runs before the listeners below are attached. getRateList launches on
        // Dispatchers.Main, which dispatches rather than running inline, so on that path showToday
        // runs only after setupView has returned.
        loadStarSign()

        // 星座设置入口
        val tvSetting = requireView().findViewById<TextView>(R.id.tv_star_setting)
        ClickUtils.setClickListener(tvSetting, object : ClickUtils.OnClickListener {
            override fun onClick() {
                // Code 999 is what onActivityResult checks to reload the sign after the picker
                // closes.
                startActivityForResult(Intent(requireContext(), StarPickerActivity::class.java), 999)
            }
        })

        // 今日/明日/本周/本月/今年 切换
        requireView().findViewById<RadioGroup>(R.id.constellation_radio_group).setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // Each known id calls its renderer, and any other id is ignored. The renderers set
                // isChecked themselves, so a check made in code, such as from showToday after a
                // fetch, also arrives here.
                when (checkedId) {

                    R.id.constellation_radio_one -> showToday()

                    R.id.constellation_radio_two -> showTomorrow()
                    R.id.constellation_radio_three -> showWeek()
                    R.id.constellation_radio_four -> showMonth()
                    R.id.constellation_radio_five -> showYear()
                }
            }
        })
    }

    // ---- 星座 ----

    private fun loadStarSign() {
        val list: List<StarItem>? = StarSignProvider.getStarList()
        // The stored position is used directly as an index into this list. Any list that is null
        // or not exactly twelve items long aborts the whole load: the header stays unchanged and
        // no key or fortune request is made.
        if (list == null || list.size != 12) return

        var position = AgreementStore.getInt("star_position")

        // 0 is treated as unset and replaced by position 3. For example, stored 0 becomes 3, which
        // sends astroid 1 and shows list item 2.
        if (position == 0) position = 3

        // Maps the 1-based list position to the API id by subtracting 2 and wrapping within 1..12.
        // So 1 gives 11, 2 gives 12, 3 gives 1, 7 gives 5 and 12 gives 10. A position outside
        // 1..12 matches no branch and starPosition keeps its old value.
        when (position) {
            1 -> starPosition = 11
            2 -> starPosition = 12
            3 -> starPosition = 1
            4 -> starPosition = 2
            5 -> starPosition = 3
            6 -> starPosition = 4
            7 -> starPosition = 5
            8 -> starPosition = 6
            9 -> starPosition = 7
            10 -> starPosition = 8
            11 -> starPosition = 9
            12 -> starPosition = 10

        }
        // This logs the stored position, not the mapped starPosition.
        Log.e("loadStar", position.toString() + " == ")
        // The header uses the stored position, not starPosition: position 3 reads list index 2.
        // iconId, name and time are unwrapped with !!, so a null in any of them throws a
        // NullPointerException here.
        val item = list[position - 1]
        requireView().findViewById<ImageView>(R.id.star_sign_icon).setImageResource(item.iconId!!)
        requireView().findViewById<TextView>(R.id.star_sign_name).setText(item.name!!)
        requireView().findViewById<TextView>(R.id.star_sign_time).setText(item.time!!)
        // The key is read from the store on every load, so a key saved by an earlier requestAppKey
        // call is reused. Only a null or empty stored value starts a new key request.
        appKey = AgreementStore.getString("appkey")
        if (appKey == null || appKey!!.isEmpty()) requestAppKey() else getRateList()
    }

    // ---- 网络请求 ----

    private fun requestAppKey() {
        // The callback's string becomes the key. It is saved under appkey so later loads skip this
        // request, and then the fortune fetch starts. KeyInfro decides which thread jishuInfro
        // runs on.
        KeyInfro.getAcccount("YOUR_APP_ID", false, "YOUR_ACCOUNT_ID", object : AccountCallBack {
            override fun jishuInfro(s: String) {
                appKey = s
                AgreementStore.put("appkey", s)
                // The fetch starts only after both the field and the store hold the new key, so
                // the request carries it.
                getRateList()
            }
        })
    }

    /**
     * Each call launches a fresh coroutine in a new scope and replaces fortuneJob. The parameters
     * are built inside the coroutine, so they use appKey and starPosition as they stand when the
     * coroutine runs.
     */
    private fun getRateList() {
        // Runs on the main dispatcher (Retrofit's suspend call does the network off it) in a new
        // scope, cancelled in onDestroy.
        fortuneJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val params: MutableMap<String, Any> = HashMap()
                // A null key is sent as an empty string rather than being left out of the map.
                params["appkey"] = appKey ?: ""
                // astroid carries the mapped id. For example, stored position 1 sends 11.
                params["astroid"] = starPosition
                val api = ApiClient(3).getApiService()
                val response: AstroFortuneBean = api.getAstroFortune(params)
                // Any msg other than exactly ok is shown as a toast, and the method returns
                // without touching fortuneData or the views. The tabs keep showing the previous
                // response, if there was one.
                if (response.msg != "ok") {
                    ToastUtil.show(response.msg)
                    return@launch
                }
                // The response is stored before rendering, so tab switches made later read it.
                fortuneData = response

                // Every successful load switches the screen back to the first tab, whichever tab
                // was selected before.
                showToday()
            } catch (e: Exception) {
                // 请求或展示失败时不做处理
            }
        }
    }

    // ---- 今日/明日/本周/本月/今年 切换 ----
    @SuppressLint("SetTextI18n")
    private fun showToday() {
        // Selects and bolds the first tab. If another tab was checked, setting isChecked fires the
        // group's listener, which calls showToday again once. That nested call finds the button
        // already checked, so it goes no deeper.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)
        // Only one tab carries selectedIcon at a time. The others get null in all four positions,
        // which removes an indicator left by an earlier renderer.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, selectedIcon)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, null)
        // While fortuneData or its today block is null, every rating falls back to 0 through the
        // elvis operator.
        val todayBean = fortuneData?.result?.today
        val summaryRating = todayBean?.summary ?: 0
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).setRating(summaryRating.toFloat())
        val loveRating = todayBean?.love ?: 0
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).setRating(loveRating.toFloat())
        val moneyRating = todayBean?.money ?: 0
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).setRating(moneyRating.toFloat())
        val careerRating = todayBean?.career ?: 0
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).setRating(careerRating.toFloat())
        val healthRating = todayBean?.health ?: 0
        // Health drives both the bar and the label. The label is health / 5.0 * 100, so health 4
        // gives 80.0% and health 0 gives 0.0%. Because the value is a Double, the text always
        // carries a decimal part.
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).setProgress(healthRating)
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).setText("${healthRating / 5.toDouble() * 100}%")
        // Each text row is hidden when its string is null or empty, as checked by
        // TextUtils.isEmpty, and shown with that text otherwise. In this method the five rows read
        // the week block.
        val jobText = fortuneData?.result?.week?.job
        if (TextUtils.isEmpty(jobText)) requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_employment_luck).setText("$jobText")
        }
        val loveText = fortuneData?.result?.week?.love
        if (TextUtils.isEmpty(loveText)) requireView().findViewById<LinearLayout>(R.id.ll_love_luck).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_love_luck).setText("$loveText")
        }
        val moneyText = fortuneData?.result?.week?.money
        if (TextUtils.isEmpty(moneyText)) requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).setText("$moneyText")
        }
        val careerText = fortuneData?.result?.week?.career
        if (TextUtils.isEmpty(careerText)) requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_work_fortune).setText("$careerText")
        }
        val healthText = fortuneData?.result?.week?.health
        if (TextUtils.isEmpty(healthText)) requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).setText("$healthText")
        }
        // String concatenation turns a null star, color or number into the literal text null after
        // the label and tabs.
        val star = todayBean?.star
        requireView().findViewById<TextView>(R.id.ll_star_sign_5).setText("贵人星座\t\t" + star)
        val color = todayBean?.color
        requireView().findViewById<TextView>(R.id.ll_star_sign_6).setText("幸运颜色\t\t" + color)
        val number = todayBean?.number
        requireView().findViewById<TextView>(R.id.ll_star_sign_7).setText("幸运数字\t\t" + number)

        val presummary = todayBean?.presummary
        // The summary goes through a string template, so a missing presummary shows as the text
        // null.
        requireView().findViewById<TextView>(R.id.star_sign_content).setText("$presummary")
    }

    @SuppressLint("SetTextI18n")
    private fun showTomorrow() {
        // Runs the same pass as showToday with the second tab selected. Ratings, health, lucky
        // fields and summary come from the tomorrow block, while the five text rows read the week
        // block.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)
        // The first tab loses the indicator here and the second receives it two lines below.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, selectedIcon)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, null)
        // While no response has arrived, every rating and the health bar fall back to 0, and the
        // label shows 0.0%.
        val tomorrowBean = fortuneData?.result?.tomorrow
        val summaryRating = tomorrowBean?.summary ?: 0
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).setRating(summaryRating.toFloat())
        val loveRating = tomorrowBean?.love ?: 0
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).setRating(loveRating.toFloat())
        val moneyRating = tomorrowBean?.money ?: 0
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).setRating(moneyRating.toFloat())
        val careerRating = tomorrowBean?.career ?: 0
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).setRating(careerRating.toFloat())
        val healthRating = tomorrowBean?.health ?: 0
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).setProgress(healthRating)
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).setText("${healthRating / 5.toDouble() * 100}%")
        val jobText = fortuneData?.result?.week?.job
        // A row hidden by an earlier renderer becomes visible again only when its week text is
        // non-empty.
        if (TextUtils.isEmpty(jobText)) requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_employment_luck).setText("$jobText")
        }
        val loveText = fortuneData?.result?.week?.love
        if (TextUtils.isEmpty(loveText)) requireView().findViewById<LinearLayout>(R.id.ll_love_luck).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_love_luck).setText("$loveText")
        }
        val moneyText = fortuneData?.result?.week?.money
        if (TextUtils.isEmpty(moneyText)) requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).setText("$moneyText")
        }
        val careerText = fortuneData?.result?.week?.career
        if (TextUtils.isEmpty(careerText)) requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_work_fortune).setText("$careerText")
        }
        val healthText = fortuneData?.result?.week?.health
        if (TextUtils.isEmpty(healthText)) requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).setText("$healthText")
        }
        val star = tomorrowBean?.star
        // A null tomorrow block makes each of these three lines end in the text null.
        requireView().findViewById<TextView>(R.id.ll_star_sign_5).setText("贵人星座\t\t" + star)
        val color = tomorrowBean?.color
        requireView().findViewById<TextView>(R.id.ll_star_sign_6).setText("幸运颜色\t\t" + color)
        val number = tomorrowBean?.number
        requireView().findViewById<TextView>(R.id.ll_star_sign_7).setText("幸运数字\t\t" + number)
        // The template inlines presummary, so a null block or field shows the text null.
        requireView().findViewById<TextView>(R.id.star_sign_content).setText("${tomorrowBean?.presummary}")
    }

    /**
     * Selects the third tab. Ratings and health come from the today block and the text rows from
     * the week block. The lucky star, color, number and summary views are not written, so they
     * keep whatever an earlier renderer set.
     */
    private fun showWeek() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, null)

        // The indicator moves to the third tab and every other tab's compound drawables are
        // cleared.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, selectedIcon)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, null)
        // These rating values come from the today block, with 0 when it is missing.
        val todayBean = fortuneData?.result?.today
        val summaryRating = todayBean?.summary ?: 0
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).setRating(summaryRating.toFloat())
        val loveRating = todayBean?.love ?: 0
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).setRating(loveRating.toFloat())
        val moneyRating = todayBean?.money ?: 0
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).setRating(moneyRating.toFloat())
        val careerRating = todayBean?.career ?: 0
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).setRating(careerRating.toFloat())
        val healthRating = todayBean?.health ?: 0
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).setProgress(healthRating)
        // Uses the same percentage formula as the other tabs; for example, health 2 gives 40.0%.
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).setText("${healthRating / 5.toDouble() * 100}%")
        // The rows are hidden or shown by the same null-or-empty check, reading the week block.
        val jobText = fortuneData?.result?.week?.job
        if (TextUtils.isEmpty(jobText)) requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_employment_luck).setText("$jobText")
        }
        val loveText = fortuneData?.result?.week?.love
        if (TextUtils.isEmpty(loveText)) requireView().findViewById<LinearLayout>(R.id.ll_love_luck).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_love_luck).setText("$loveText")
        }
        val moneyText = fortuneData?.result?.week?.money
        if (TextUtils.isEmpty(moneyText)) requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).setText("$moneyText")
        }
        val careerText = fortuneData?.result?.week?.career
        if (TextUtils.isEmpty(careerText)) requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_work_fortune).setText("$careerText")
        }
        val healthText = fortuneData?.result?.week?.health
        if (TextUtils.isEmpty(healthText)) requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).setText("$healthText")
        }
    }

    /**
     * Selects the fourth tab. Ratings and health come from the today block, while the five text
     * rows switch to the month block. The lucky fields and summary views are left as an earlier
     * renderer set them.
     */
    private fun showMonth() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, null)
        // Only the fourth tab gets the indicator; the calls around it clear the rest.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, selectedIcon)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, null)
        // With no response yet, every rating is 0 and the label shows 0.0%.
        val todayBean = fortuneData?.result?.today
        val summaryRating = todayBean?.summary ?: 0
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).setRating(summaryRating.toFloat())
        val loveRating = todayBean?.love ?: 0
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).setRating(loveRating.toFloat())
        val moneyRating = todayBean?.money ?: 0
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).setRating(moneyRating.toFloat())
        val careerRating = todayBean?.career ?: 0
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).setRating(careerRating.toFloat())
        val healthRating = todayBean?.health ?: 0
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).setProgress(healthRating)
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).setText("${healthRating / 5.toDouble() * 100}%")
        // The month block feeds the same five rows, and a missing or empty field hides its row.
        val jobText = fortuneData?.result?.month?.job
        if (TextUtils.isEmpty(jobText)) requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_employment_luck).setText("$jobText")
        }
        val loveText = fortuneData?.result?.month?.love
        if (TextUtils.isEmpty(loveText)) requireView().findViewById<LinearLayout>(R.id.ll_love_luck).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_love_luck).setText("$loveText")
        }
        val moneyText = fortuneData?.result?.month?.money
        if (TextUtils.isEmpty(moneyText)) requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).setText("$moneyText")
        }
        // A blank career entry in the month block hides the work row; a non-empty one shows that
        // row with the text.
        val careerText = fortuneData?.result?.month?.career
        if (TextUtils.isEmpty(careerText)) requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_work_fortune).setText("$careerText")
        }
        val healthText = fortuneData?.result?.month?.health
        if (TextUtils.isEmpty(healthText)) requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).setText("$healthText")
        }
    }

    /**
     * Selects the fifth tab. Ratings and health come from the today block and the five text rows
     * from the year block. The lucky fields and summary views are not written here.
     */
    private fun showYear() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, null)
        // The fifth tab gets the indicator; the four calls before it clear the others.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, selectedIcon)
        // These rating values come from the today block and fall back to 0 when it is missing.
        val todayBean = fortuneData?.result?.today
        val summaryRating = todayBean?.summary ?: 0
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).setRating(summaryRating.toFloat())
        val loveRating = todayBean?.love ?: 0
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).setRating(loveRating.toFloat())
        val moneyRating = todayBean?.money ?: 0
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).setRating(moneyRating.toFloat())
        val careerRating = todayBean?.career ?: 0
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).setRating(careerRating.toFloat())
        val healthRating = todayBean?.health ?: 0
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).setProgress(healthRating)
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).setText("${healthRating / 5.toDouble() * 100}%")
        // When fortuneData or its year block is null, the safe calls give null, so every row in
        // this block is hidden.
        val jobText = fortuneData?.result?.year?.job
        if (TextUtils.isEmpty(jobText)) requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_employment_luck).setText("$jobText")
        }
        val loveText = fortuneData?.result?.year?.love
        if (TextUtils.isEmpty(loveText)) requireView().findViewById<LinearLayout>(R.id.ll_love_luck).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_love_luck).setText("$loveText")
        }
        val moneyText = fortuneData?.result?.year?.money
        if (TextUtils.isEmpty(moneyText)) requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).setText("$moneyText")
        }
        val careerText = fortuneData?.result?.year?.career
        if (TextUtils.isEmpty(careerText)) requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_work_fortune).setText("$careerText")
        }
        // The health row is the last one; like the others it is hidden when the year text is null
        // or empty.
        val healthText = fortuneData?.result?.year?.health
        if (TextUtils.isEmpty(healthText)) requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).setVisibility(View.GONE) else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).setText("$healthText")
        }
    }
}
