/*
 * Paging, error and request state for a report list, kept in public fields that callers read and
 * write directly. copyFrom mirrors another instance into this one, refilling this object's own
 * lists instead of sharing the source's lists.
 */
package dalnetia.fulive.nativeReporter.model;

import dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG;

import java.util.ArrayList;

public class ReportListState {
    public int pageNo;
    public int offset;
    public int pageSize;
    public int totalCount;
    public int totalPages;

    public int retryCount;
    public int errorCode;
    public String errorMessage;

    public String url;
    public REQUEST_TAG requestTag;
    public boolean loading;
    public boolean hasMore;
    public boolean finished;
    public int pageCount;
    public ArrayList items;
    public ArrayList history;
    public ArrayList deleted;
    public ArrayList selected;

    /**
     * With keepPageNo true, pageNo is still copied, but offset, pageSize, totalCount and
     * totalPages keep this object's values. items, selected and deleted are each cleared and
     * refilled when the source's list is non-null, and left as they are when it is null. history
     * is never touched.
     */
    public void copyFrom(ReportListState other, boolean keepPageNo) {
        if (other != null) {
            pageNo = other.pageNo;
            if (!keepPageNo) {
                offset = other.offset;
                pageSize = other.pageSize;
                totalCount = other.totalCount;
                totalPages = other.totalPages;
            }
            pageCount = other.pageCount;
            retryCount = other.retryCount;
            errorCode = other.errorCode;
            errorMessage = other.errorMessage;
            // Copies the elements into a list this object owns, so later changes to other.items do
            // not show here, though the elements themselves are shared.
            if (other.items != null) {
                if (items == null) {
                    items = new ArrayList();
                } else {
                    items.clear();
                }
                items.addAll(other.items);
            }
            if (other.selected != null) {
                if (selected == null) {
                    selected = new ArrayList();
                } else {
                    selected.clear();
                }
                selected.addAll(other.selected);
            }
            if (other.deleted != null) {
                if (deleted == null) {
                    deleted = new ArrayList();
                } else {
                    deleted.clear();
                }
                deleted.addAll(other.deleted);
            }
            url = other.url;
            requestTag = other.requestTag;
            loading = other.loading;
            hasMore = other.hasMore;
            finished = other.finished;
        }
    }
}
