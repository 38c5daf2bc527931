package com.allavia.virtape.ui.onboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.allavia.highfive.databinding.FragmentOnboardSimpleBinding
import com.allavia.highfive.ui.fragments.NavigationFragment

class SimpleOnboardFragment : NavigationFragment() {

    /**
     * Must be assigned before the view is created; reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var page: SimpleOnboardPage
    lateinit var binding: FragmentOnboardSimpleBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached here because the fragment manager adds the returned view to the container.
        binding = FragmentOnboardSimpleBinding.inflate(inflater, container, false)
        val root: LinearLayout = binding.root

        binding.onboardTitle.setText(page.title)
        binding.onboardText.setText(page.text)
        binding.onboardImage.setImageDrawable(page.drawable)

        return root;
    }

}
