package app.sms

import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import flow.CallFlowStep
import reactive.DataStream
import reactive.StreamSource
import stream.Merge
import stream.Zip

class MergedSourcesMapper(
        val leftSource: Zip<*>,
        val rightSource: DataStream<CallRecord>
) : (Boolean) -> CallFlowStep<*> {
    /**
     * The Boolean argument is ignored; every call builds a new Merge of both sources.
     */
    override fun invoke(position: Boolean): CallFlowStep<*> {
        val mergeLookup = Merge(arrayOf<StreamSource<*>>(leftSource, rightSource))
        return CallFlowStep(mergeLookup)
    }
}
