package com.allavia.virtape.ui.onboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders

import com.allavia.highfive.databinding.FragmentOnboardSimpleBinding
import com.allavia.highfive.ui.fragments.NavigationFragment

class SimpleOnboardFragment : NavigationFragment() {
    companion object {
        const val POSITION = "position"
    }

    /**
     * Assigned when the page makes this fragment. One that the system recreates takes it from the
     * activity's onboarding model, by the position in its arguments, when its view is created.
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
        if (!::page.isInitialized) {
            page = ViewModelProviders.of(requireActivity())[OnboardModel::class.java].pages[requireArguments().getInt(POSITION)] as SimpleOnboardPage
        }

        binding.onboardTitle.setText(page.title)
        binding.onboardText.setText(page.text)
        binding.onboardImage.setImageDrawable(page.drawable)

        return root;
    }

}
