/*
 * Inflates the restrictions screen layout and exposes its image, title, subtitle and button, each
 * found once by id. As a ViewBinding, it hands back the inflated view through getRoot.
 */
package com.ixrevan.sns.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ixrevan.sns.R

/** The views of layout/fragment_restrictions_sns.xml. */
class FragmentRestrictionsBinding private constructor(
    private val rootView: View,
    val image: ImageView,
    val title: TextView,
    val subtitle: TextView,
    val button: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentRestrictionsBinding {
            // The view is never attached during inflation itself. With attachToParent false, the
            // caller, such as a fragment container, adds the view later.
            val root = inflater.inflate(R.layout.fragment_restrictions_sns, parent, false)
            if (attachToParent) parent?.addView(root)
            // A missing id makes its !! throw here, at inflation, rather than later.
            return FragmentRestrictionsBinding(
                root,
                root.findViewById<ImageView>(R.id.image)!!,
                root.findViewById<TextView>(R.id.title)!!,
                root.findViewById<TextView>(R.id.subtitle)!!,
                root.findViewById<Button>(R.id.button)!!,
            )
        }
    }
}
