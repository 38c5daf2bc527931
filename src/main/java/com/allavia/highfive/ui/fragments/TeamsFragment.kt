package com.allavia.highfive.ui.fragments

import android.app.AlertDialog
import com.allavia.highfive.R
import com.allavia.highfive.model.Team
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.adapters.ListAdapter
import com.allavia.highfive.ui.adapters.TeamAdapter

/**
 * Displays a list of teams 
 */
class TeamsFragment : ListFragment<Team>() {
    
    
    /** This is the callback when a Team is selected and returned to another fragment */
    var onSelected: ((Team)->Unit)? = null

    /*
     * Leave again if there is no one to hand a selected team to.
     */
    override fun onResume() {
        super.onResume()
        if(onSelected == null) {
            pop()
        }
    }
    
    
    /**
     * The adapter reports taps back through the listener, which ends up in itemSelected.
     */
    override fun makeAdapter(listener: ListAdapter.OnItemClickListener<Team>) = TeamAdapter(listener)
    override fun getTitleId(): Int = R.string.teams_title
    
    /* Override to fetch list of items required */
    override fun fetchList() {
        list = HighFiveService.instance.teams
        // Applies the current filter again to the new list, so a filter stays in effect after a
        // delete.
        filter();
    }
    
    fun showTeam(team:Team) {
        val frag = TeamFragment()
        frag.team = team
        push(frag)
    }
    
    /* If the user taps on a team item we offer to edit, delete or use it */
    override fun itemSelected(item: Team) {
        super.itemSelected(item)
        val use = getString(R.string.teams_use,item.name)
        // Delete fetches the list again so the removed team leaves the screen at once. Use pops
        // this list before handing the team on, so the receiver runs with this list gone.
        AlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle(R.string.teams_selected_message)
                .setPositiveButton(R.string.teams_edit) { _,_ -> showTeam(item)}
                .setNegativeButton(R.string.teams_delete) { _,_ -> HighFiveService.instance.delete(item); fetchList()}
                .setNeutralButton(use) { _,_ -> pop(); onSelected?.let { it(item)}}
                .create().show()
    }

    override fun getRightButtonCode(): Int {
        return R.string.fa_plus
    }
    
    /*
     * Add a team 
     */
    override fun onRightButtonClicked() {
        val teamNameDialog = TeamNameDialogFragment()
        teamNameDialog.onComplete = { name ->
            showTeam(Team(name,listOf()))
        }
        // If there is no activity the name dialog is not shown and nothing happens.
        activity?.supportFragmentManager?.let {
            teamNameDialog.show(it,"teamname")
        }
        
       
    }
    
}
