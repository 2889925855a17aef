package com.dallarel.app.module.me;

/**
 * Shows the host activity's edit button when items are selected and hides it when the selection is
 * cleared.
 */
class AllMessageListFragment$MySelectedItemsListener implements MessageListAdapter.OnListItemSelected
{
	final AllMessageListFragment fragment;
	
	AllMessageListFragment$MySelectedItemsListener(AllMessageListFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemsSelected()
	{
		((MyMessageListActivity)fragment.getActivity()).showEditButton();
	}

	@Override
	public void onSelectionCleared()
	{
		((MyMessageListActivity)fragment.getActivity()).hideEditButton();
	}
}
