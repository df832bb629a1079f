package network.api.base;

public class BaseBizRequest {

    /** An id that marks a failed lookup. */
    public static final Long EXCEPTION_ID = -1L;
}
