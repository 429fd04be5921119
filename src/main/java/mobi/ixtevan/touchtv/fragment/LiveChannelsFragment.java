/*
 * Lists live channels in a ListView and hands a tapped channel to the hosting activity for
 * playback. The channels and the list view can arrive in either order, and both setChannels and
 * onViewCreated build the adapter once both exist. setEditMode sets the play button in the adapter
 * for rows it creates later, and also on the rows already shown.
 */
package mobi.ixtevan.touchtv.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import mobi.ixtevan.touchtv.R;
import mobi.ixtevan.touchtv.activity.BaseActivity;
import mobi.ixtevan.touchtv.activity.PlainActivity;
import mobi.ixtevan.touchtv.adapters.LiveChannelAdapter;
import mobi.ixtevan.touchtv.model.Channel;

public class LiveChannelsFragment extends PlainActivity implements AdapterView.OnItemClickListener {

    ListView channelList;
    Channel[] channels;
    LiveChannelAdapter channelAdapter;
    /**
     * Kept so that an adapter built later starts in the current mode.
     */
    private boolean editMode =  false;


    private void setupAdapter() {
        channelAdapter = new LiveChannelAdapter((BaseActivity) getActivity(), channels,editMode);
        channelList.setAdapter(channelAdapter);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_livechannels;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        channelList = (ListView)findView(R.id.list);
        channelList.setOnItemClickListener(this);
        if(channels!=null)
            setupAdapter();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if(channelAdapter!=null)
            channelAdapter.setShowPlayButton(editMode);
        if(channelList!=null){
            // Only rows now attached to the list are visited, and each must carry a
            // LiveChannelAdapter.ViewHolder as its tag.
            int count = channelList.getChildCount();
            for (int i = 0; i < count; i++){
                LiveChannelAdapter.ViewHolder holder=  (LiveChannelAdapter.ViewHolder)channelList.getChildAt(i).getTag();
                if(editMode)
                    holder.playButton.setVisibility(View.VISIBLE);
                else
                    holder.playButton.setVisibility(View.GONE);
            }
        }
    }

    public void setChannels(Channel[] channels){
        this.channels = channels;
        if (channelList!=null){
            setupAdapter();
        }

    }

    /**
     * Position i indexes the adapter, which holds the channels most recently passed to
     * setChannels.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ((BaseActivity)getActivity()).playChannel(channelAdapter.getItem(i));
    }
}
