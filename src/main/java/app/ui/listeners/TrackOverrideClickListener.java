/*
 * Applies a chosen track option to the player when its row is clicked. The player's current track
 * parameters are rebuilt with an override for the given track group and applied. Then a value from
 * the option is passed to the item and dismiss is called. The player is changed before the UI, so
 * an exception from setTrackParameters leaves the UI untouched.
 */
package app.ui.listeners;

import android.view.View;

import app.callbacks.MediaTrackGroup;
import playback.PlaybackPlayer;
import trackselection.TrackOverride;

public final class TrackOverrideClickListener implements View.OnClickListener {
   public final com.google.android.exoplayer2.ui.d_2.k_2 item;
   public final PlaybackPlayer player;
   public final MediaTrackGroup trackGroup;
   public final com.google.android.exoplayer2.ui.d_2.j_2 option;

   @Override
   public final void onClick(View view) {
      com.google.android.exoplayer2.ui.d_2.k_2 adapter = this.item;
      PlaybackPlayer player = this.player;
      MediaTrackGroup trackGroup = this.trackGroup;
      com.google.android.exoplayer2.ui.d_2.j_2 option = this.option;
      // Throws NullPointerException if item is null, before the player is touched.
      adapter.getClass();
      // Starts from the player's current parameters through buildUpon rather than fresh ones, then
      // adds the override and enables a type before build.
      player.setTrackParameters(player.getTrackParameters().buildUpon().setOverride(new TrackOverride(trackGroup, com.google.common.collect.v_2.p(option.b))).enableType(option.a.l.m).build());
      this.item.q(this.option.c);
      this.item.this$0.u.dismiss();
   }

   public TrackOverrideClickListener(com.google.android.exoplayer2.ui.d_2.k_2 item, PlaybackPlayer player, MediaTrackGroup trackGroup, com.google.android.exoplayer2.ui.d_2.j_2 option) {
      this.item = item;
      this.player = player;
      this.trackGroup = trackGroup;
      this.option = option;
   }
}
