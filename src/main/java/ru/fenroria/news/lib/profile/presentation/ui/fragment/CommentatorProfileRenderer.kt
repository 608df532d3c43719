/*
 * Fills the commentator profile screen from a UserProfile. bindProfile hides the empty state,
 * stops the refresh spinner and sets the name, the optional email and the avatar. It then hands
 * each remaining field to a private show helper, which either picks a localized string or hides a
 * section when its data is empty. The renderer keeps only the binding and writes straight into
 * those views on every call.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment

import android.content.Context

import androidx.core.view.isVisible

import ru.fenroria.news.lib.profile.R
import ru.fenroria.news.lib.profile.databinding.FragmentCommentatorProfileBinding

import unnamed.DateUtils
import unnamed.isBold
import unnamed.setAvatar
import unnamed.defaultPattern
import unnamed.Sex
import unnamed.UserProfile
import unnamed.ViewUtils

/**
 * Class to render commentator profile
 */
internal class CommentatorProfileRenderer(
    private val binding: FragmentCommentatorProfileBinding
) {

    private fun showAge(context: Context, birthday: String) {
        val age: String
        // When the birthday is empty the age shows the unknown label. Otherwise the age from
        // DateUtils.getAge is passed twice: once as the quantity that picks the plural form, and
        // once as the format argument.
        if (birthday.isNotEmpty()) {
            val ageNum = DateUtils.getAge(birthday)
            age = context.resources.getQuantityString(R.plurals.age_text, ageNum, ageNum)
        } else {
            age = context.getString(R.string.unknown)
        }
        binding.ageText.text = age
    }

    private fun showRegister(register_date: String) {
        val datePublication = DateUtils.formatDate(register_date, defaultPattern(), false)
        // The title, text and divider share one visibility, so the whole section disappears when
        // formatting gives an empty string. While the section is hidden, its old text stays in the
        // view.
        binding.registerTitle.isVisible = datePublication.isNotEmpty()
        binding.registerText.isVisible = datePublication.isNotEmpty()
        binding.registerDivider.isVisible = datePublication.isNotEmpty()
        if (datePublication.isNotEmpty()) {
            binding.registerText.text = datePublication
        }
    }

    private fun showSex(context: Context, sex: Sex) {
        val sexResId = when (sex) {
            Sex.MALE -> R.string.male
            Sex.FEMALE -> R.string.female
            else -> R.string.unknown
        }
        binding.sexText.text = context.getString(sexResId)
    }

    private fun showAbout(about: String) {
        binding.aboutTitle.isVisible = about.isNotEmpty()
        binding.aboutText.isVisible = about.isNotEmpty()
        // The text is assigned even when it is empty and the section is hidden.
        binding.aboutText.text = about
    }


    fun bindProfile(context: Context, profile: UserProfile, isEmailVisible: Boolean) {
        binding.run {
            ViewUtils.setVisible(emptyStateView, false)
            swipeRefreshLayout.isRefreshing = false
            name.text = profile.name
            // When isEmailVisible is false, the email view keeps whatever text it already had, and
            // its visibility is not changed here.
            if (isEmailVisible) {
                email.text = profile.email
            }
            setAvatar(
                profile.avatarUrl,
                profile.sex.toString(),
                avatar
            )
            showSex(context, profile.sex)
            showAge(context, profile.birthday)
            showRegister(profile.registerDate)
            showAbout(profile.about)
            isBold(profile.trusted, name)
        }
    }

}
