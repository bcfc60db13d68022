/*
 * setupWithViewPager styles the bar from the theme, then lets a TabLayoutMediator build each tab
 * from the adapter's tab at that position; once attached, the mediator keeps tab and page
 * selection in step.
 */
package com.solverex.app.common.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2
import app.support.ResourceHelper
import app.theme.ThemeColors
import app.widget.TabPagerAdapter
import com.bumptech.glide.j_2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** The main screen's tab bar: one tab for each page, with the icon that the tab names and its title when the config asks for titles. */
class KinnTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TabLayout(context, attrs) {

    fun setupWithViewPager(viewPager: ViewPager2) {
        // The pager's adapter must already be a TabPagerAdapter when this is called, or the cast
        // throws.
        val adapter = viewPager.adapter as TabPagerAdapter
        val showTitles = j_2.a(context).tabConfig.isTabBarTitleEnabled
        setBackgroundColor(ThemeColors.navigationBarBackgroundColor())
        // With no indicator line, only the icon tint marks the selected tab.
        setSelectedTabIndicatorHeight(0)
        // The empty state set matches every state, so it must stay last and act as the fallback
        // for unselected tabs.
        tabIconTint = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
            intArrayOf(ThemeColors.primaryAccent(), ThemeColors.secondaryTextColor()),
        )
        TabLayoutMediator(this, viewPager) { tab, position ->
            val appTab = adapter.tabs[position]
            // getIdentifier returns 0 when no drawable has that name, and such a tab gets no icon.
            val icon = context.resources.getIdentifier(appTab.icon, "drawable", context.packageName)
            if (icon != 0) tab.icon = ResourceHelper.loadResourceDrawable(context, icon)
            if (showTitles) tab.text = appTab.title
            // The title is always set as the content description, so screen readers announce the
            // tab even when titles are hidden.
            tab.contentDescription = appTab.title
        }.attach()
    }
}
