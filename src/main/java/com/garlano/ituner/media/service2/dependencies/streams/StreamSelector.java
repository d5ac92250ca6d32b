package com.garlano.ituner.media.service2.dependencies.streams;

import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper;

import java.util.List;

public interface StreamSelector {

    /**
     * Prepares a new sequence of stream selections for the specified {@link StreamWrapper StreamWrapper} list
     *
     * @param wrappers List of {@link StreamWrapper StreamWrapper} items to query
     */
    void prepare(List<StreamWrapper> wrappers);

    /**
     * @param listener Event listener for new selection events
     * @return Next stream selections from the specified {@link StreamWrapper StreamWrapper} list
     */
    LoadResult loadNextStream(StreamSelector.OnSelectorEvent listener);

    /**
     * @return Owner of the last stream that was returned
     */
    StreamWrapper getCurrentWrapper();

    class LoadResult {

        public static final int RESULT_SUCCESS = 0;
        public static final int RESULT_ERROR = 1;

        private int resultType;
        private String selectedStream;
        private StreamWrapper streamOwner;

        public LoadResult(int resultType, String selectedStream, StreamWrapper streamOwner) {
            this.resultType = resultType;
            this.selectedStream = selectedStream;
            this.streamOwner = streamOwner;
        }

        public int getResultType() {
            return resultType;
        }

        public String getSelectedStream() {
            return selectedStream;
        }

        public StreamWrapper getStreamOwner() {
            return streamOwner;
        }
    }

    interface OnSelectorEvent {
        void onBeginSelector();

        void onBeginReadingWrapper(StreamWrapper wrapper);

        void onEndReadingWrapper(StreamWrapper wrapper);
    }

}
