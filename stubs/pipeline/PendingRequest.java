// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package pipeline;

import app.tasks.TaskCompletion;

import failures.ProcessingException;

import java.util.List;

public class PendingRequest {
    public TaskCompletion completion;
    public Decoder decoder;

    public interface Decoder {
        Object zza(List packets) throws ProcessingException;
    }
}
