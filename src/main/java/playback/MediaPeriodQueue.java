/*
 * Keeps a singly linked queue of MediaPeriodHolder objects chained through field l, with cursors
 * playing (head), reading and loading, plus a size count. removeHead, clear and removeAfter change
 * the chain, and each ends with notifyQueueUpdate, which snapshots the ids and posts them to
 * handler. The other methods build or refresh MediaPeriodInfo for a period of a Timeline, choosing
 * between ad and content periods. They share periodTemp and windowTemp as scratch space, so values
 * left in them are overwritten by the next call.
 */
package playback;

import ads.AdPlaybackState;
import app.ui.AnalyticsCollector;
import android.os.Handler;
import android.util.Pair;
import com.google.common.collect.ImmutableList;
import source.BundleState;
import source.MediaPeriodId;
import util.Assertions;

public final class MediaPeriodQueue {
    public final AnalyticsCollector analyticsCollector;
    public final Handler handler;
    /**
     * Next window sequence number to hand out; each time it is taken it is incremented, so new
     * numbers only grow.
     */
    public long nextPeriodSequence;
    /**
     * Uid and sequence number of the head at the moment the queue was emptied;
     * resolveMediaPeriodId reuses that number for a period in the same window.
     */
    public Object oldFrontPeriodUid;
    public long oldFrontPeriodSequence;
    /**
     * Scratch objects that timeline calls fill in; each method overwrites them, so their contents
     * hold only until the next such call.
     */
    public final Timeline.Period periodTemp;
    public MediaPeriodHolder playing;
    public MediaPeriodHolder reading;
    public int repeatMode;
    public boolean shuffleModeEnabled;
    public MediaPeriodHolder loading;
    /**
     * Count of holders linked from playing; removeHead and removeAfter decrement it and clear sets
     * it to zero.
     */
    public int size;
    public final Timeline.Window windowTemp;

    public MediaPeriodQueue(AnalyticsCollector analyticsCollector, Handler handler) {
        super();
        this.analyticsCollector = analyticsCollector;
        this.handler = handler;
        this.periodTemp = new Timeline.Period();
        this.windowTemp = new Timeline.Window();
    }

    /**
     * Builds an id for periodUid at positionUs, after possibly moving to a later period in the
     * loop below. If periodTemp2.c(positionUs) is -1, the id carries b(positionUs) and no ad
     * group; otherwise it names that group with index f(group). windowTemp and periodTemp are
     * passed in and overwritten.
     */
    public static BundleState.MediaPeriodId resolveMediaPeriodIdForAds(Timeline timeline, Object periodUid, long positionUs, long windowSequenceNumber, Timeline.Window windowTemp, Timeline.Period periodTemp2) {
        timeline.h(periodUid, periodTemp2);
        timeline.n(periodTemp2.m, windowTemp);
        int index = timeline.c(periodUid);
        Object windowTemp3 = periodUid;
        // Advance past zero-duration periods of the window while the checks below allow it.
        while (periodTemp2.n == 0L) {
            AdPlaybackState adPlaybackState2 = periodTemp2.q;
            if (adPlaybackState2.l <= 0 || !periodTemp2.g(adPlaybackState2.o) || periodTemp2.c(0L) != -1) {
                break;
            }
            int i4 = index + 1;
            if (index >= windowTemp.z) {
                break;
            }
            timeline.g(i4, periodTemp2, true);
            windowTemp3 = periodTemp2.l;
            // getClass() throws NullPointerException when the period's l is null, which makes it a
            // non-null check.
            windowTemp3.getClass();
            index = i4;
        }
        timeline.h(windowTemp3, periodTemp2);
        int adGroupIndex = periodTemp2.c(positionUs);
        if (adGroupIndex == -1) {
            return new BundleState.MediaPeriodId(periodTemp2.b(positionUs), windowSequenceNumber, windowTemp3);
        }
        return new BundleState.MediaPeriodId(windowTemp3, adGroupIndex, periodTemp2.f(adGroupIndex), windowSequenceNumber);
    }

    /**
     * Calls f() on the head, moves playing to the next holder and returns it, so it returns null
     * once the queue is empty; an empty queue returns null at once. If reading was the head, it
     * advances with it.
     */
    public final MediaPeriodHolder removeHead() {
        MediaPeriodHolder playing = this.playing;
        if (playing == null) {
            return null;
        }
        if (playing == this.reading) {
            this.reading = playing.l;
        }
        playing.f();
        int i = this.size + -1;
        this.size = i;
        // This runs before playing moves on, because the saved uid and number are read from the
        // old head still in playing.
        if (i == 0) {
            this.loading = null;
            MediaPeriodHolder head = this.playing;
            this.oldFrontPeriodUid = head.b;
            this.oldFrontPeriodSequence = head.f.a.d;
        }
        this.playing = this.playing.l;
        notifyQueueUpdate();
        return this.playing;
    }

    /**
     * Saves the head's uid and sequence number as removeHead does, calls f() on every holder, then
     * nulls all three cursors. An empty queue returns without posting an update.
     */
    public final void clear() {
        if (this.size == 0) {
            return;
        }
        MediaPeriodHolder head = this.playing;
        Assertions.f(head);
        this.oldFrontPeriodUid = head.b;
        this.oldFrontPeriodSequence = head.f.a.d;
        while (head != null) {
            head.f();
            head = head.l;
        }
        this.playing = null;
        this.loading = null;
        this.reading = null;
        this.size = 0;
        notifyQueueUpdate();
    }

    /**
     * Computes the info of the period that should follow mediaPeriodHolder, or null when it cannot
     * be found yet. When the old info's g is true, the next period comes from the timeline under
     * the current repeat and shuffle modes. Otherwise the next ad in the same group follows, or
     * the content after that group.
     */
    public final MediaPeriodInfo getUpdatedMediaPeriodInfo(Timeline timeline, MediaPeriodHolder mediaPeriodHolder, long rendererPositionUs) {
        MediaPeriodInfo oldMediaPeriodInfo = mediaPeriodHolder.f;
        // Holder offset o plus the old e, minus the renderer position, clamped at 0 where it is
        // used. Example: o = 1,000,000, e = 5,000,000 and a renderer at 4,500,000 give 1,500,000.
        long l4 = mediaPeriodHolder.o + oldMediaPeriodInfo.e - rendererPositionUs;
        long startPositionUs = 0L;
        if (oldMediaPeriodInfo.g) {
            int index = timeline.c(oldMediaPeriodInfo.a.a);
            int nextPeriodIndex = timeline.e(index, this.periodTemp, this.windowTemp, this.repeatMode, this.shuffleModeEnabled);
            // -1 means the timeline has no following period under these modes, so nothing can be
            // queued.
            if (nextPeriodIndex == -1) {
                return null;
            }
            int windowIndex = timeline.g(nextPeriodIndex, this.periodTemp, true).m;
            Object windowTemp2 = this.periodTemp.l;
            windowTemp2.getClass();
            long mediaPeriodInfo5 = oldMediaPeriodInfo.a.d;
            long contentPositionUs;
            // When windowTemp.y equals the next index, the start comes from timeline.k. The
            // sequence number is reused if the following holder already has that uid; otherwise a
            // fresh one is taken from nextPeriodSequence.
            if (timeline.n(windowIndex, this.windowTemp).y == nextPeriodIndex) {
                Pair pair5 = timeline.k(this.windowTemp, this.periodTemp, windowIndex, -9223372036854775807L, Math.max(0L, l4));
                if (pair5 == null) {
                    return null;
                }
                windowTemp2 = pair5.first;
                startPositionUs = (Long) pair5.second;
                MediaPeriodHolder object5 = mediaPeriodHolder.l;
                if (object5 != null && object5.b.equals(windowTemp2)) {
                    mediaPeriodInfo5 = object5.f.a.d;
                } else {
                    mediaPeriodInfo5 = this.nextPeriodSequence;
                    this.nextPeriodSequence = 1L + mediaPeriodInfo5;
                }
                // Setting Long.MIN_VALUE + 1 here skips the carry-over block below; the else
                // branch's 0 lets it run.
                contentPositionUs = -9223372036854775807L;
            } else {
                contentPositionUs = 0L;
            }
            BundleState.MediaPeriodId mediaPeriodId = resolveMediaPeriodIdForAds(timeline, windowTemp2, startPositionUs, mediaPeriodInfo5, this.windowTemp, this.periodTemp);
            // The old c is carried over only when the old period's ad state has l above 0 and g
            // holds for its group o. It goes into contentPositionUs when a() is true, and into
            // startPositionUs otherwise.
            if (contentPositionUs != -9223372036854775807L && oldMediaPeriodInfo.c != -9223372036854775807L) {
                boolean shouldResolvePlaceHolder = timeline.h(oldMediaPeriodInfo.a.a, this.periodTemp).q.l > 0
                        && this.periodTemp.g(this.periodTemp.q.o);
                if (mediaPeriodId.a() && shouldResolvePlaceHolder) {
                    contentPositionUs = oldMediaPeriodInfo.c;
                } else if (shouldResolvePlaceHolder) {
                    startPositionUs = oldMediaPeriodInfo.c;
                }
            }
            return getMediaPeriodInfo(timeline, mediaPeriodId, contentPositionUs, startPositionUs);
        }
        MediaPeriodId adPeriodInfo = oldMediaPeriodInfo.a;
        timeline.h(adPeriodInfo.a, this.periodTemp);
        if (adPeriodInfo.a()) {
            int adGroupIndex = adPeriodInfo.b;
            int adCount = this.periodTemp.q.a(adGroupIndex).l;
            // A count of -1 for the group yields no following period.
            if (adCount == -1) {
                return null;
            }
            int adIndex = this.periodTemp.q.a(adGroupIndex).a(adPeriodInfo.c);
            // Example: a group with count 3 moves from ad index 1 to the next index the group
            // reports; once that index reaches 3, content follows instead.
            if (adIndex < adCount) {
                return getMediaPeriodInfoForAd(timeline, adPeriodInfo.a, adGroupIndex, adIndex, oldMediaPeriodInfo.c, adPeriodInfo.d);
            }
            long contentPositionUs = oldMediaPeriodInfo.c;
            // An old content position of Long.MIN_VALUE + 1 is replaced by timeline.k's value for
            // the period's window; content then starts at the larger of that and the group's end.
            if (contentPositionUs == -9223372036854775807L) {
                Pair pair3 = timeline.k(this.windowTemp, this.periodTemp, this.periodTemp.m, -9223372036854775807L, Math.max(0L, l4));
                if (pair3 == null) {
                    return null;
                }
                contentPositionUs = (Long) pair3.second;
            }
            long i7 = getEndPositionUs(timeline, adPeriodInfo.a, adPeriodInfo.b);
            return getMediaPeriodInfoForContent(timeline, adPeriodInfo.a, Math.max(i7, contentPositionUs), oldMediaPeriodInfo.c, adPeriodInfo.d);
        }
        // i4 is the next ad index in group e. An ad is returned unless i4 equals the group's
        // count, or the group passes g and that ad's e state is 3; in those cases content resumes
        // at the group's end.
        int i4 = this.periodTemp.f(adPeriodInfo.e);
        boolean isPlayedAd = this.periodTemp.g(adPeriodInfo.e) && this.periodTemp.e(adPeriodInfo.e, i4) == 3;
        if (i4 != this.periodTemp.q.a(adPeriodInfo.e).l && !isPlayedAd) {
            return getMediaPeriodInfoForAd(timeline, adPeriodInfo.a, adPeriodInfo.e, i4, oldMediaPeriodInfo.e, adPeriodInfo.d);
        }
        long endPositionUs = getEndPositionUs(timeline, adPeriodInfo.a, adPeriodInfo.e);
        return getMediaPeriodInfoForContent(timeline, adPeriodInfo.a, endPositionUs, oldMediaPeriodInfo.e, adPeriodInfo.d);
    }

    /**
     * Ids for which a() is true go to the ad builder with requestedContentPositionUs; the rest go
     * to the content builder, which starts at startPositionUs.
     */
    public final MediaPeriodInfo getMediaPeriodInfo(Timeline timeline, BundleState.MediaPeriodId mediaPeriodId, long requestedContentPositionUs, long startPositionUs) {
        MediaPeriodInfo mediaPeriodInfoForAd;
        timeline.h(mediaPeriodId.a, this.periodTemp);
        if (mediaPeriodId.a()) {
            mediaPeriodInfoForAd = getMediaPeriodInfoForAd(timeline, mediaPeriodId.a, mediaPeriodId.b, mediaPeriodId.c, requestedContentPositionUs, mediaPeriodId.d);
        } else {
            mediaPeriodInfoForAd = getMediaPeriodInfoForContent(timeline, mediaPeriodId.a, startPositionUs, requestedContentPositionUs, mediaPeriodId.d);
        }
        return mediaPeriodInfoForAd;
    }

    /**
     * The start is the ad state's m only for the ad at index f(i), else 0, and it is clamped below
     * the known length l8. Example: m = 3,000,000 and l8 = 2,000,000 give 1,999,999. The end is
     * always Long.MIN_VALUE + 1 and the last three flags are false.
     */
    public final MediaPeriodInfo getMediaPeriodInfoForAd(Timeline timeline, Object object, int i, int j, long l4, long l5) {
        BundleState.MediaPeriodId mediaPeriodId2 = new BundleState.MediaPeriodId(object, i, j, l5);
        long l8 = timeline.h(object, this.periodTemp).a(i, j);
        long l3;
        if (j == this.periodTemp.f(i)) {
            l3 = this.periodTemp.q.m;
        } else {
            l3 = 0L;
        }
        boolean trailingAdGroup = this.periodTemp.g(i);
        if (l8 != -9223372036854775807L && l3 >= l8) {
            l3 = Math.max(0L, l8 - 1L);
        }
        MediaPeriodInfo mediaPeriodInfo = new MediaPeriodInfo(mediaPeriodId2, l3, l4, -9223372036854775807L, l8, trailingAdGroup, false, false, false);
        return mediaPeriodInfo;
    }

    /**
     * Takes i = b(l4) and decides endsWithAds. The id carries group i, or -1 when the period ends
     * with a group whose ads are all played. The end is d(i), or the period's n when endsWithAds,
     * or Long.MIN_VALUE + 1 otherwise. The duration falls back to n when the end is Long.MIN_VALUE
     * + 1 or Long.MIN_VALUE.
     */
    public final MediaPeriodInfo getMediaPeriodInfoForContent(Timeline timeline2, Object object3, long l4, long l5, long l6) {
        timeline2.h(object3, this.periodTemp);
        int i = this.periodTemp.b(l4);
        boolean endsWithAds;
        if (i == -1) {
            AdPlaybackState adPlaybackState = this.periodTemp.q;
            endsWithAds = adPlaybackState.l > 0 && this.periodTemp.g(adPlaybackState.o);
        } else if (!this.periodTemp.g(i)) {
            endsWithAds = false;
        } else if (this.periodTemp.d(i) != this.periodTemp.n) {
            endsWithAds = false;
        } else {
            AdPlaybackState.AdGroup adGroup = this.periodTemp.q.a(i);
            // An unknown ad count, or any ad in state 0 or 1, counts as ads left to play.
            boolean hasUnplayedAds = adGroup.l == -1;
            for (int adIndex = 0; adIndex < adGroup.l && !hasUnplayedAds; adIndex++) {
                int state = adGroup.o[adIndex];
                hasUnplayedAds = state == 0 || state == 1;
            }
            if (hasUnplayedAds) {
                endsWithAds = false;
            } else {
                // With no ads left in the final group, the group is dropped from the id and the
                // period runs to n.
                i = -1;
                endsWithAds = true;
            }
        }
        BundleState.MediaPeriodId mediaPeriodId = new BundleState.MediaPeriodId(i, l6, object3);
        boolean lastInPeriod = !mediaPeriodId.a() && i == -1;
        boolean z = isLastInWindow(timeline2, mediaPeriodId);
        boolean z2 = isLastInTimeline(timeline2, mediaPeriodId, lastInPeriod);
        boolean trailingAdGroup = i != -1 && this.periodTemp.g(i);
        long endPositionUs;
        if (i != -1) {
            endPositionUs = this.periodTemp.d(i);
        } else if (endsWithAds) {
            endPositionUs = this.periodTemp.n;
        } else {
            endPositionUs = -9223372036854775807L;
        }
        long durationUs;
        if (endPositionUs != -9223372036854775807L && endPositionUs != 0x8000000000000000L) {
            durationUs = endPositionUs;
        } else {
            durationUs = this.periodTemp.n;
        }
        long l3 = l4;
        // A start at or past durationUs is pulled back to durationUs - 1, or to durationUs itself
        // when endsWithAds holds and the period is not last in the timeline, and never below 0.
        // Example: duration 10,000,000, l4 12,000,000, endsWithAds false gives 9,999,999.
        if (durationUs != -9223372036854775807L && l4 >= durationUs) {
            l3 = Math.max(0L, durationUs - (z2 || !endsWithAds ? 1 : 0));
        }
        MediaPeriodInfo mediaPeriodInfo = new MediaPeriodInfo(mediaPeriodId, l3, l5, endPositionUs, durationUs, trailingAdGroup, lastInPeriod, z, z2);
        return mediaPeriodInfo;
    }

    /**
     * Returns d(group) plus that group's q, or the period's n when d(group) is Long.MIN_VALUE.
     * Example: d = 30,000,000 and q = 500,000 give 30,500,000.
     */
    public final long getEndPositionUs(Timeline timeline, Object contentPeriodUid, int adGroupIndex) {
        timeline.h(contentPeriodUid, this.periodTemp);
        long l = this.periodTemp.d(adGroupIndex);
        if (l == 0x8000000000000000L) {
            return this.periodTemp.n;
        } else {
            return l + this.periodTemp.q.a(adGroupIndex).q;
        }
    }

    /**
     * True only when lastInPeriod holds, the period's window has s false, and timeline.e finds no
     * following period under the current repeat and shuffle modes.
     */
    public final boolean isLastInTimeline(Timeline timeline, BundleState.MediaPeriodId mediaPeriodId, boolean lastInPeriod) {
        int cid = timeline.c(mediaPeriodId.a);
        return !timeline.n(timeline.g(cid, this.periodTemp, false).m, this.windowTemp).s
                && timeline.e(cid, this.periodTemp, this.windowTemp, this.repeatMode, this.shuffleModeEnabled) == -1
                && lastInPeriod;
    }

    /**
     * Collects each holder's id from playing to the end into an immutable list. It posts that
     * list, with the reading id or null, to handler inside an m1, so it runs later on the
     * handler's thread.
     */
    public final void notifyQueueUpdate() {
        ImmutableList.Builder<BundleState.MediaPeriodId> arrayBuilder = new ImmutableList.Builder<>();
        MediaPeriodHolder playing5 = this.playing;
        while (playing5 != null) {
            arrayBuilder.add(playing5.f.a);
            playing5 = playing5.l;
        }
        MediaPeriodHolder reading = this.reading;
        BundleState.MediaPeriodId readingBundleId2 = reading == null ? null : reading.f.a;
        this.handler.post(new m1(this, arrayBuilder, readingBundleId2));
    }

    /**
     * Makes holder the loading tail, calls f() on each holder after it and lowers size once per
     * holder. If reading was among them, reading resets to playing and true is returned. If holder
     * already is loading, nothing changes and false is returned. holder is asserted non-null.
     */
    public final boolean removeAfter(MediaPeriodHolder holder) {
        boolean z = false;
        Assertions.e(holder != null);
        if (holder.equals(this.loading)) {
            return false;
        }
        this.loading = holder;
        while (holder.l != null) {
            holder = holder.l;
            if (holder == this.reading) {
                this.reading = this.playing;
                z = true;
            }
            holder.f();
            this.size += -1;
        }
        // Only when holder had successors is its l link cut, between calls to b() and c().
        if (this.loading.l != null) {
            this.loading.b();
            this.loading.l = null;
            this.loading.c();
        }
        notifyQueueUpdate();
        return z;
    }

    /**
     * First picks a sequence number: the saved old-head number if oldFrontPeriodUid is still in
     * the same window. Failing that, it uses a queued holder with the same uid, then one in the
     * same window, then a fresh number, which is also saved as the old head when the queue is
     * empty. It then picks the uid and resolves the id.
     */
    public final BundleState.MediaPeriodId resolveMediaPeriodId(Timeline timeline, Object id, long positionUs) {
        Object uid = id;
        int i2 = timeline.h(id, this.periodTemp).m;
        Object oldFrontPeriodUid2 = this.oldFrontPeriodUid;
        int contentPeriodIndex;
        long j;
        if (oldFrontPeriodUid2 != null && (contentPeriodIndex = timeline.c(oldFrontPeriodUid2)) != -1 && timeline.g(contentPeriodIndex, this.periodTemp, false).m == i2) {
            j = this.oldFrontPeriodSequence;
        } else {
            search:
            {
                for (MediaPeriodHolder playing3 = this.playing; playing3 != null; playing3 = playing3.l) {
                    if (playing3.b.equals(id)) {
                        j = playing3.f.a.d;
                        break search;
                    }
                }
                for (MediaPeriodHolder playing3 = this.playing; playing3 != null; playing3 = playing3.l) {
                    int periodIndex = timeline.c(playing3.b);
                    if (periodIndex != -1 && timeline.g(periodIndex, this.periodTemp, false).m == i2) {
                        j = playing3.f.a.d;
                        break search;
                    }
                }
                j = this.nextPeriodSequence;
                this.nextPeriodSequence = j + 1L;
                if (this.playing == null) {
                    this.oldFrontPeriodUid = id;
                    this.oldFrontPeriodSequence = j;
                }
            }
        }
        timeline.h(id, this.periodTemp);
        timeline.n(this.periodTemp.m, this.windowTemp);
        boolean z = false;
        // Walks back toward windowTemp.y. uid moves to an earlier period whenever c(n) is not -1.
        // The walk stops once a period with ads was seen and the current one has none or a nonzero
        // n.
        for (contentPeriodIndex = timeline.c(id); contentPeriodIndex >= this.windowTemp.y; contentPeriodIndex--) {
            timeline.g(contentPeriodIndex, this.periodTemp, true);
            boolean hasAds = this.periodTemp.q.l > 0;
            z |= hasAds;
            if (this.periodTemp.c(this.periodTemp.n) != -1) {
                uid = this.periodTemp.l;
                uid.getClass();
            }
            if (z && (!hasAds || this.periodTemp.n != 0L)) {
                break;
            }
        }
        return MediaPeriodQueue.resolveMediaPeriodIdForAds(timeline, uid, positionUs, j, this.windowTemp, this.periodTemp);
    }

    /**
     * Matches the queue against the timeline's order, skipping holders whose info g is false. At
     * the first mismatch or at the end, later holders are dropped and that holder's info is
     * refreshed. Returns false only if the drop took the reading holder; an empty queue returns
     * true.
     */
    public final boolean updateQueuedPeriods(Timeline timeline) {
        MediaPeriodHolder playing2 = this.playing;
        if (playing2 == null) {
            return true;
        }
        int contentPeriodIndex = timeline.c(playing2.b);
        while (true) {
            contentPeriodIndex = timeline.e(contentPeriodIndex, this.periodTemp, this.windowTemp, this.repeatMode, this.shuffleModeEnabled);
            MediaPeriodHolder next;
            while (true) {
                next = playing2.l;
                if (next == null || playing2.f.g) {
                    break;
                }
                playing2 = next;
            }
            if (contentPeriodIndex == -1 || next == null || timeline.c(next.b) != contentPeriodIndex) {
                boolean removeAfter = removeAfter(playing2);
                playing2.f = getUpdatedPeriodInfo(timeline, playing2.f);
                return !removeAfter;
            }
            playing2 = next;
        }
    }

    /**
     * Refreshes infos from the head. The head uses getUpdatedPeriodInfo, and each later holder is
     * compared with what should follow its predecessor. A follower that cannot be computed, or
     * that differs in id or b, cuts the queue after the predecessor. Each refreshed info keeps its
     * old c.
     */
    public final boolean updatePlaybackPositions(Timeline timeline, long rendererPositionUs, long maxRendererReadPositionUs) {
        MediaPeriodHolder playing2 = this.playing;
        MediaPeriodHolder previousPeriodHolder = null;
        while (playing2 != null) {
            MediaPeriodInfo existingPeriodInfo = playing2.f;
            MediaPeriodInfo updatedMediaPeriodInfo2;
            if (previousPeriodHolder != null) {
                updatedMediaPeriodInfo2 = getUpdatedMediaPeriodInfo(timeline, previousPeriodHolder, rendererPositionUs);
                if (updatedMediaPeriodInfo2 == null) {
                    return !removeAfter(previousPeriodHolder);
                }
                if (!(existingPeriodInfo.b == updatedMediaPeriodInfo2.b && existingPeriodInfo.a.equals(updatedMediaPeriodInfo2.a))) {
                    return !removeAfter(previousPeriodHolder);
                }
            } else {
                updatedMediaPeriodInfo2 = getUpdatedPeriodInfo(timeline, existingPeriodInfo);
            }
            playing2.f = updatedMediaPeriodInfo2.a(existingPeriodInfo.c);
            // An old e of Long.MIN_VALUE + 1 counts as unchanged. On a change, the holder gets h()
            // and the queue is cut after it. The result is also false when this is the reading
            // holder, its f.f is false, and reading has reached the new end or
            // maxRendererReadPositionUs is Long.MIN_VALUE.
            boolean isDurationUnchanged = existingPeriodInfo.e == -9223372036854775807L || existingPeriodInfo.e == updatedMediaPeriodInfo2.e;
            if (!isDurationUnchanged) {
                playing2.h();
                long newDurationUs = updatedMediaPeriodInfo2.e;
                // Example: a new e of 8,000,000 with o at 2,000,000 gives an end of 10,000,000; an
                // e of Long.MIN_VALUE + 1 gives Long.MAX_VALUE.
                long livePeriodEndPositionUs = newDurationUs == -9223372036854775807L ? 0x7FFFFFFFFFFFFFFFL : newDurationUs + playing2.o;
                boolean readingHolderToRetain = playing2 == this.reading && !playing2.f.f
                        && (maxRendererReadPositionUs == 0x8000000000000000L || maxRendererReadPositionUs >= livePeriodEndPositionUs);
                return !removeAfter(playing2) && !readingHolderToRetain;
            }
            previousPeriodHolder = playing2;
            playing2 = playing2.l;
        }
        return true;
    }

    /**
     * Rebuilds the info for the same id against a new timeline and keeps b and c. It recomputes
     * the end as d(e) for a content id with group e, else Long.MIN_VALUE + 1. The duration becomes
     * the ad's length, the end, or the period's n. The trailing flag and the three last-in flags
     * are recomputed too.
     */
    public final MediaPeriodInfo getUpdatedPeriodInfo(Timeline timeline, MediaPeriodInfo info) {
        BundleState.MediaPeriodId id = info.a;
        boolean lastInPeriod = !id.a() && id.e == -1;
        boolean lastInWindow = isLastInWindow(timeline, id);
        boolean z = isLastInTimeline(timeline, id, lastInPeriod);
        timeline.h(info.a.a, this.periodTemp);
        long j;
        int wIndex;
        if (!id.a() && (wIndex = id.e) != -1) {
            j = this.periodTemp.d(wIndex);
        } else {
            j = -9223372036854775807L;
        }
        long j2;
        if (id.a()) {
            j2 = this.periodTemp.a(id.b, id.c);
        } else if (j != -9223372036854775807L && j != 0x8000000000000000L) {
            j2 = j;
        } else {
            j2 = this.periodTemp.n;
        }
        boolean trailingAdGroup;
        if (id.a()) {
            trailingAdGroup = this.periodTemp.g(id.b);
        } else {
            trailingAdGroup = id.e != -1 && this.periodTemp.g(id.e);
        }
        MediaPeriodInfo mediaPeriodInfo = new MediaPeriodInfo(id, info.b, info.c, j, j2, trailingAdGroup, lastInPeriod, lastInWindow, z);
        return mediaPeriodInfo;
    }

    /**
     * False when a() is true or the id has a group e. Otherwise true when the period's index
     * equals its window's z.
     */
    public final boolean isLastInWindow(Timeline timeline, BundleState.MediaPeriodId mediaPeriodId) {
        if (mediaPeriodId.a() || mediaPeriodId.e != -1) {
            return false;
        }
        int windowIndex = timeline.h(mediaPeriodId.a, this.periodTemp).m;
        int periodIndex = timeline.c(mediaPeriodId.a);
        return timeline.n(windowIndex, this.windowTemp).z == periodIndex;
    }
}
