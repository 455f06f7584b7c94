/*
 * Runs a keyword search over discussion topics and their contents, limited to diagrams shared with
 * the current user and to the user's projects and their branches, and returns matches in pages of
 * up to 20 topics. search first records the word in the user's history. It then collects the ids
 * of every matching topic into a ShowingSelriTiaSearch stored on the server refresh hash and calls
 * buildSearchResult. buildSearchResult reads that stored state, builds one page, and removes the
 * shown ids, so each later call returns the next page. History rows are kept per user and returned
 * newest first by getSearchHistory.
 */
package app.pelviria;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.SearchHistoryDTO;
import com.vp.vpserver.client.model.selritia.SearchReplyResultDTO;
import com.vp.vpserver.client.model.selritia.SearchResultDTO;
import com.vp.vpserver.client.model.selritia.SearchTopicResultDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;
import com.vp.vpserver.server.model.PmSearchHistory;
import com.vp.vpserver.server.model.PmSearchHistoryCriteria;
import com.vp.vpserver.server.model.PmSearchHistoryDAO;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishSharedDiagramCriteria;
import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.TWPublisherTopicContentCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicCriteria;
import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;
import com.vp.vpserver.server.publisher.model.ShowingSelriTiaSearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;

import app.org.HtmlEscaper;
import app.task.ProjectAccess;
import app.taskmanager.handler.DtoMapper;

public class SelriTiaSearch {
    /**
     * Serves both as the number of topics per result page and as the number of history rows kept
     * per user.
     */
    private static final int PAGE_SIZE = 20;
    private final SelriTiaClientRefreshHash clientRefreshHash;
    /**
     * Not final because it may be null at construction and is filled in on first use by
     * getServerRefreshHash.
     */
    private SelriTiaServerRefreshHash serverRefreshHash;

    public SelriTiaSearch(SelriTiaClientRefreshHash clientRefreshHash, SelriTiaServerRefreshHash serverRefreshHash) {
        this.clientRefreshHash = clientRefreshHash;
        this.serverRefreshHash = serverRefreshHash;
    }
    
    /**
     * Looks the hash up by client id through the SelriTiaRefreshController singleton on first use
     * and caches it in the field. If the lookup gives null, the next call repeats it.
     */
    private SelriTiaServerRefreshHash getServerRefreshHash() {
        if (this.serverRefreshHash == null) {
            this.serverRefreshHash = SelriTiaRefreshController.getInstance().findHash(this.clientRefreshHash.getClientId());
        }
        return this.serverRefreshHash;
    }

    public SelriTiaRequestResult<SearchResultDTO> search(String textContent) throws PersistentException {
        // The trimmed text is the word that is both stored in history and matched against topics.
        textContent = textContent.trim();
        
        // History is written before the query runs, so a search that matches nothing is still
        // recorded.
        recordSearchHistory(textContent);
        
        // 1. Get all diagrams to which I am invited.
        // Search for all diagrams shared to the user, skipping deleted projects
        TWPublishSharedDiagramCriteria sharedDiagramCriteria2 = new TWPublishSharedDiagramCriteria();
        // Walks from the shared-diagram record through its shared-to user down to the user info,
        // keeping only shares made to the current user.
        sharedDiagramCriteria2.createSharedToCriteria().createUserCriteria().createInfoCriteria().userInfoId.eq(this.getServerRefreshHash().getUserInfoId());
        // The "diagram" alias named here is what the projection on diagram.vpId below refers to.
        TWPublishDiagramCriteria twPublishDiagramCriteria = new TWPublishDiagramCriteria(sharedDiagramCriteria2.createCriteria("publishDiagram", "diagram"));
        // Drops diagrams whose project is flagged deleted.
        twPublishDiagramCriteria.createProjectCriteria().Deleted.ne(true);
        sharedDiagramCriteria2.setProjection(Projections.property("diagram.vpId"));
        List<String> diagramVpIdList = sharedDiagramCriteria2.list(); 
        String[] diagramVpIds = new String[diagramVpIdList.size()];
        for (int i = 0; i < diagramVpIds.length; i++) {
            diagramVpIds[i] = diagramVpIdList.get(i);
        }
        
        // A set, so project ids and the branch ids added below are deduplicated before use in IN
        // clauses.
        Set<String> projectIds = new HashSet<String>();
        TWProjectCriteria projCriteria = ProjectAccess.projectCriteriaByProjectId(this.getServerRefreshHash().getUserInfoId());
        projCriteria.Deleted.ne(true);
        projCriteria.setProjection(Projections.property("TwId"));
        List<String> userProjectIds = projCriteria.list();
        for (String projId : userProjectIds) {
            projectIds.add(projId);
        }
        // Branches are looked up only when the user has projects, since the IN list below is built
        // from them.
        if (projectIds.size() > 0) {
            TWBranchCriteria branchCriteria = new TWBranchCriteria();
            TWProjectCriteria branchProjCriteria = branchCriteria.createTWProjectCriteria();
            branchProjCriteria.Deleted.ne(true);
            branchProjCriteria.TwId.in(projectIds.toArray(new String[projectIds.size()]));
            branchCriteria.setProjection(Projections.property("TwId"));
            List<String> branchIds = branchCriteria.list();
            // Branch TwIds go into the same set as project ids, so topics filed under a branch
            // match the same way as topics filed under its project.
            for (String id : branchIds) {
                projectIds.add(id);
            }
        }
        
        String[] ids = projectIds.toArray(new String[projectIds.size()]);
        
        
        Set<Number> topicIds = new HashSet<Number>();
        
        // 2. Search through topic and content, topics whose subject or content match the search pattern
        // a. search through content
        TWPublisherTopicContentCriteria contentCriteria = new TWPublisherTopicContentCriteria();
        // Case-insensitive "contains" match on the reply or body text.
        contentCriteria.content.ilike("%" + textContent + "%");
        // When the user has no shared diagrams and no projects, a filter that matches nothing is
        // added, so the content and title match returns no topics.
        if (diagramVpIds.length > 0 && ids.length > 0) {
            // The four branches avoid an IN over an empty list. Both lists filled gives diagram OR
            // project, one filled uses only that one, and neither filled uses 1=0.
            contentCriteria.createReplyToTopicCriteria().add(Restrictions.or(
                    Restrictions.in("diagramId", Arrays.asList(diagramVpIds)), Restrictions.in("projectId", Arrays.asList(ids))
                    ));
        } else if (diagramVpIds.length > 0) {
            contentCriteria.createReplyToTopicCriteria().diagramId.in(diagramVpIds);
        } else if (ids.length > 0) {
            contentCriteria.createReplyToTopicCriteria().projectId.in(ids);
        } else {
            contentCriteria.add(Restrictions.sqlRestriction("1=0"));
        }
        // One row per matching content, so a topic with several matching replies yields its id
        // several times. The set below collapses these.
        contentCriteria.setProjection(Projections.property("replyToTopic.Id"));
        List<Number> topicIdList = contentCriteria.list();
        for (Number id : topicIdList) {
            topicIds.add(id);
        }

        // b. search through topic
        TWPublisherTopicCriteria topicCriteria = new TWPublisherTopicCriteria();
        // Same case-insensitive contains match, here on the topic title. Its ids merge into the
        // same set as the content matches.
        topicCriteria.title.ilike("%" + textContent + "%");
        // Same scope rule as the content search above: match by diagram or by project, and match
        // nothing when both lists are empty.
        if (diagramVpIds.length > 0 && ids.length > 0) {
            topicCriteria.add(Restrictions.or(
                    Restrictions.in("diagramId", Arrays.asList(diagramVpIds)), Restrictions.in("projectId", Arrays.asList(ids))
                    ));
        } else if (diagramVpIds.length > 0) {
            topicCriteria.diagramId.in(diagramVpIds);
        } else if (ids.length > 0) {
            topicCriteria.projectId.in(ids);
        } else {
            topicCriteria.add(Restrictions.sqlRestriction("1=0"));
        }
        topicCriteria.setProjection(Projections.property("Id"));
        topicIdList = topicCriteria.list();
        for (Number id : topicIdList) {
            topicIds.add(id);
        }
        
        // A fresh object replaces any earlier search on this hash, so starting a search resets
        // paging.
        ShowingSelriTiaSearch showingSearch = new ShowingSelriTiaSearch();
        showingSearch.setWord(textContent);
        // Set iteration order is arbitrary here. Ordering by last reply happens when each page is
        // queried.
        int[] matchedTopicIds = new int[topicIds.size()];
        Number[] arrayTopicIds = topicIds.toArray(new Number[topicIds.size()]);
        for (int i = 0; i < arrayTopicIds.length; i++) {
            matchedTopicIds[i] = arrayTopicIds[i].intValue();
        }
        showingSearch.setMatchedTopicIds(matchedTopicIds);
        // The field is already non-null here if the lookups above succeeded, because
        // recordSearchHistory and the criteria above went through getServerRefreshHash.
        this.serverRefreshHash.setShowingSearch(showingSearch);
        
        // 3. build result from matchedTopicIds
        return this.buildSearchResult();
    }
    
    /**
     * Can be called again on its own to fetch the next page. It relies on a ShowingSelriTiaSearch
     * set by an earlier search on the same server hash.
     */
    public SelriTiaRequestResult<SearchResultDTO> buildSearchResult() throws PersistentException {
        SearchResultDTO dto = new SearchResultDTO();
        ShowingSelriTiaSearch showingSearch = this.getServerRefreshHash().getShowingSearch();
        // When no ids remain, the DTO goes back with no topics and hasMore left at its default.
        if (showingSearch.getMatchedTopicIds() == null || showingSearch.getMatchedTopicIds().length == 0) {
        } else {
            TWPublisherTopicCriteria topicCriteria1 = new TWPublisherTopicCriteria();
            topicCriteria1.Id.in(showingSearch.getMatchedTopicIds());
            // Newest activity first, with at most PAGE_SIZE rows taken from the remaining ids.
            topicCriteria1.lastReplyAt.order(false);
            topicCriteria1.setMaxResults(PAGE_SIZE);
            
            TWPublisherTopic[] twPublisherTopics = topicCriteria1.listTWPublisherTopic();
            // A full page of 20 sets hasMore. A page of 7 means the remaining ids are exhausted.
            dto.setHasMore(twPublisherTopics.length >= PAGE_SIZE); // we get exactly 20
            if (twPublisherTopics.length > 0) {
                // Maps entity id to its DTO so the content rows loaded below can be attached to
                // the right topic.
                Map<Integer, SearchTopicResultDTO> topic2DTO = new HashMap<Integer, SearchTopicResultDTO>();
                SearchTopicResultDTO[] dtos = new SearchTopicResultDTO[twPublisherTopics.length];
                for (int i = 0; i < twPublisherTopics.length; i++) {
                    SearchTopicResultDTO dtoTopic = new SearchTopicResultDTO();
                    // Resolved once per topic from its project id, diagram vp id and wireframe
                    // state.
                    int diagramId = SelriTiaDiagramService.findDiagramId(twPublisherTopics[i].getProjectId(), 
                            twPublisherTopics[i].getDiagramId(), 
                            twPublisherTopics[i].getWireframeStateId());

                    dtoTopic.setActionType(twPublisherTopics[i].getActionType());
                    dtoTopic.setDiagramId(diagramId);
                    dtoTopic.setDiagramVpId(twPublisherTopics[i].getDiagramId());
                    dtoTopic.setWireframeStateId(twPublisherTopics[i].getWireframeStateId());
                    dtoTopic.setProjectTwId(twPublisherTopics[i].getProjectId());
                    dtoTopic.setTopicId(twPublisherTopics[i].getTopicId());
                    dtoTopic.setModelId(twPublisherTopics[i].getModelId());
                    dtoTopic.setCompositeId(twPublisherTopics[i].getCompositeId());
                    // The title is HTML-escaped before it reaches the client.
                    dtoTopic.setSubject(HtmlEscaper.escape(twPublisherTopics[i].getTitle()));
                    dtos[i] = dtoTopic;
                    topic2DTO.put(twPublisherTopics[i].getId(), dtoTopic);
                }
                dto.setTopics(dtos);
                
                Integer[] topicIds = new Integer[twPublisherTopics.length];
                for (int i = 0; i < topicIds.length; i++) topicIds[i] = twPublisherTopics[i].getId();
                Map<SearchTopicResultDTO, List<SearchReplyResultDTO>> replies = new HashMap<SearchTopicResultDTO, List<SearchReplyResultDTO>>();
                TWPublisherTopicContentCriteria criteria = new TWPublisherTopicContentCriteria();
                criteria.replyToTopicId.in(topicIds);
                // For the page's topics this loads each reply containing the word, plus every
                // non-reply row whether or not it matches, so each topic also gets its body text.
                criteria.add(Restrictions.or(
                        Restrictions.ilike("content", "%" + showingSearch.getWord() + "%"), 
                        Restrictions.eq("isReply", Boolean.valueOf(false))));
                TWPublisherTopicContent[] twPublisherTopicContents = criteria.listTWPublisherTopicContent();
                for (TWPublisherTopicContent topicContent : twPublisherTopicContents) {
                    // Skips rows whose topic has no entry in the page map.
                    SearchTopicResultDTO oTopicDTO = topic2DTO.get(topicContent.getReplyToTopic().getId());
                    if (oTopicDTO != null) {
                        if (topicContent.getIsReply()) {
                            List<SearchReplyResultDTO> oReplies = replies.get(oTopicDTO);
                            if (oReplies == null) {
                                oReplies = new ArrayList<SearchReplyResultDTO>();
                                replies.put(oTopicDTO, oReplies);
                            }
                            SearchReplyResultDTO replyResultDTO = new SearchReplyResultDTO();
                            String content = topicContent.getContent();
                            if (content != null) {
                                // indexOf is case-sensitive while the query above used ilike. A
                                // match that differs only in case returns -1 here, and the content
                                // is kept whole.
                                int searchWordIndex = content.indexOf(showingSearch.getWord());
                                // Example: word at index 60 gives the first 50 characters trimmed,
                                // then "...", then text from index 60 on, dropping characters 50
                                // to 59. At index 40, or when not found, the text stays unchanged.
                                if (searchWordIndex >= 53) {
                                    content = content.substring(0, 50).trim() + "..." + content.substring(searchWordIndex);
                                }
                                // Escaping happens after cutting, so the indexes above refer to
                                // the raw text and no escape sequence is split.
                                content = HtmlEscaper.escape(content);
                            }
                            replyResultDTO.setContent(content);
                            // Post date is sent as epoch milliseconds.
                            replyResultDTO.setPostAt(topicContent.getPostDate().getTime());
                            oReplies.add(replyResultDTO);
                        } else {
                            // A non-reply row supplies the topic body. If a topic had several such
                            // rows, the last one read would win.
                            oTopicDTO.setContent(topicContent.getContent() == null ? null : HtmlEscaper.escape(topicContent.getContent()));
                        }
                    }
                }
                // Reply arrays keep the order in which the content rows came back. Topics with no
                // matching reply get no setReplies call.
                for (Map.Entry<SearchTopicResultDTO, List<SearchReplyResultDTO>> topicReplies : replies.entrySet()) {
                    List<SearchReplyResultDTO> replies2 = topicReplies.getValue();
                    topicReplies.getKey().setReplies(replies2.toArray(new SearchReplyResultDTO[replies2.size()]));
                }
                
                // remove topic that matched
                Set<Number> matchedIds = new HashSet<Number>();
                int[] matchedIdArray = showingSearch.getMatchedTopicIds();
                for (int id : matchedIdArray) {
                    matchedIds.add(id);
                }
                // Ints added to the set are boxed to Integer, so they compare equal to the Integer
                // ids in topicIds.
                matchedIds.removeAll(Arrays.asList(topicIds));
                
                Number[] newMatchedIds = matchedIds.toArray(new Number[matchedIds.size()]);
                int[] newMatchedIntIds = new int[newMatchedIds.length];
                for (int i = 0; i < newMatchedIds.length; i++) {
                    newMatchedIntIds[i] = newMatchedIds[i].intValue();
                }
                // Writes back into the same object held by the server hash, which is the state the
                // next call reads.
                showingSearch.setMatchedTopicIds(newMatchedIntIds);
            }
        }
        
        // The result is paired with the client refresh hash given at construction.
        return new SelriTiaRequestResult<SearchResultDTO>(this.clientRefreshHash, dto);
    }
    
    /**
     * Repeating a word the user already searched only refreshes the timestamp on every matching
     * row. A new word inserts a row and then trims the user's history.
     */
    private void recordSearchHistory(String word) throws PersistentException {
        PmSearchHistoryCriteria historyCriteria = new PmSearchHistoryCriteria();
        historyCriteria.searchByUserId.eq(this.getServerRefreshHash().getUserInfoId());
        historyCriteria.words.eq(word);
        PmSearchHistory[] histories = historyCriteria.listPmSearchHistory();
        if (histories.length > 0) {
            for (PmSearchHistory pmSearchHistory : histories) {
                pmSearchHistory.setSearchAt(System.currentTimeMillis());
                PmSearchHistoryDAO.save(pmSearchHistory);
            }
        } else {
            PmSearchHistory pmSearchHistory = new PmSearchHistory();
            pmSearchHistory.setSearchByUserId(this.getServerRefreshHash().getUserInfoId());
            pmSearchHistory.setSearchAt(System.currentTimeMillis());
            pmSearchHistory.setWords(word);
            PmSearchHistoryDAO.save(pmSearchHistory);
            
            // remove old to save limit storage
            PmSearchHistoryCriteria countCriteria = new PmSearchHistoryCriteria();
            countCriteria.searchByUserId.eq(this.getServerRefreshHash().getUserInfoId());
            countCriteria.setProjection(Projections.rowCount());
            // The count includes the row just saved.
            int count = ((Number)countCriteria.uniqueResult()).intValue();
            
            // Example: a count of 23 deletes the 3 oldest rows, ordered by searchAt ascending,
            // leaving 20. Trimming runs only when a new word is added.
            if (count > PAGE_SIZE) {
                PmSearchHistoryCriteria criteria = new PmSearchHistoryCriteria();
                criteria.searchByUserId.eq(this.getServerRefreshHash().getUserInfoId());
                criteria.searchAt.order(true);
                criteria.setMaxResults((count - PAGE_SIZE));
                PmSearchHistory[] histories2 = criteria.listPmSearchHistory();
                for (PmSearchHistory pmSearchHistory2 : histories2) {
                    PmSearchHistoryDAO.delete(pmSearchHistory2);
                }
            }
        }
    }
    
    public SelriTiaRequestResult<SearchHistoryDTO[]> getSearchHistory() throws PersistentException {
        // The list is copied into an array, which is empty when the user has no history.
        List<SearchHistoryDTO> list = this.loadSearchHistory();
        return new SelriTiaRequestResult<SearchHistoryDTO[]>(clientRefreshHash, list.toArray(new SearchHistoryDTO[list.size()]));
    }
    
    
    
    /**
     * Returns every history row of the user, newest first, with no limit applied here.
     */
    private List<SearchHistoryDTO> loadSearchHistory() throws PersistentException {
        PmSearchHistoryCriteria criteria = new PmSearchHistoryCriteria();
        criteria.searchByUserId.eq(this.getServerRefreshHash().getUserInfoId());
        criteria.searchAt.order(false);
        PmSearchHistory[] histories = criteria.listPmSearchHistory();
        List<SearchHistoryDTO> list = new ArrayList<SearchHistoryDTO>();
        for (PmSearchHistory pmSearchHistory : histories) {
            list.add(DtoMapper.toSearchHistoryDto(pmSearchHistory));
        }
        return list;
    }
}
