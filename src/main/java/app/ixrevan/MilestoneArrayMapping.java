/*
 * Connects milestone child elements to IxrevanTargetSpentCodec and to IxrevanTargetSpentImpl
 * arrays for WorkingSummarySerializer.
 */
package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanTargetSpent;

final class MilestoneArrayMapping implements ArrayMapping {

    public IxrevanTargetSpentImpl[] newArray(int size) {
        return new IxrevanTargetSpentImpl[size];
    }

    /**
     * Returns the codec's shared instance, which names, creates and fills each milestone element.
     */
    @Override
    public ModelSerializer<IxrevanTargetSpent, IxrevanTargetSpentImpl> getMapper() {
        return IxrevanTargetSpentCodec.getInstance();
    }

    /**
     * The runtime type is IxrevanTargetSpentImpl[], so the cast in readArray succeeds.
     */
    @Override
    public BaseIxrevanModel[] createArray(int size) {
        return newArray(size);
    }

}
