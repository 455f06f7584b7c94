/*
 * Builds the full refresh payload for a client: lookups of projects, tags, milestones and members,
 * task lists, inbox, profile, the current task's details, logs, attachments and subtasks. It first
 * asks RefreshController for a server-side hash under the client id in refreshHash. If none is
 * found, only the missingServerHash flag is set and no data is built. Otherwise RefreshDataBuilder
 * produces a RefreshDataResult. Each of its arrays is converted element by element through
 * DtoMapper into a list, while scalar counts are copied directly.
 */
package app.taskmanager.handler;

import app.task.RefreshController;
import app.task.RefreshDataBuilder;

import com.vp.task.model.TWKTaskManagerRefreshRequestData;
import com.vp.task.model.TWKTaskManagerRefreshResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.AssignedTaskDTO;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.InboxMessageDTO;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.MemberLookupDTO;
import com.vp.vpserver.client.model.task.MilestoneLookupDTO;
import com.vp.vpserver.client.model.task.ProjectLookupDTO;
import com.vp.vpserver.client.model.task.PropertyDTO;
import com.vp.vpserver.client.model.task.TagLookupDTO;
import com.vp.vpserver.client.model.task.TagTaskDTO;
import com.vp.vpserver.client.model.task.TaskAttachmentDTO;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.client.model.task.result.RefreshDataResult;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

public class RefreshData extends TaskRequestHandler {

	public RefreshData( ClientRefreshHash refreshHash, String sessionKey ) {
		super( refreshHash, sessionKey );
	}

	public TWKTaskManagerRefreshResult refreshData( TWKTaskManagerRequestData requestData ) {
		
		TWKTaskManagerRefreshRequestData data = (TWKTaskManagerRefreshRequestData)requestData;

		TWKTaskManagerRefreshResult result = new TWKTaskManagerRefreshResult();
		
		// The flag is true exactly when findHash returns null. It is set before the branch, so it
		// is present in every reply.
		boolean isMissingServerHash = RefreshController.getInstance().findHash( refreshHash.getClientId() ) == null;
		
		result.setMissingServerHash( isMissingServerHash );
		
		if ( !isMissingServerHash ) {
			// A new builder is created for each call, so this handler keeps nothing between
			// refreshes.
			RefreshDataBuilder builder = new RefreshDataBuilder();
			
			try {
				// Only PersistentException is caught. Any other runtime exception from the builder
				// or the conversions propagates to the caller of execute.
				RefreshDataResult data2 = builder.buildRefreshData( refreshHash );
				
				// projects
				ProjectLookupDTO[] projects = data2.getProjects();
				// Every array section follows the same rule: a null array leaves the matching
				// result field unset, while an empty array produces an empty list. For example,
				// two projects yield a list of two converted entries in the same order.
				if ( projects != null ) {
					// The lists are raw-typed, so only the DtoMapper method used in each loop
					// fixes the element type.
					List list = new ArrayList<>();
					for ( ProjectLookupDTO p: projects )
						list.add( DtoMapper.toProjectLookup( p ) );
					result.setProjects(list);
				}
				
				// tags
				TagLookupDTO[] tags = data2.getTags();
				if ( tags != null ) {
					List list = new ArrayList<>();
					for ( TagLookupDTO t: tags )
						list.add( DtoMapper.toTagLookup( t ) );
					result.setTags( list );
				}
				
				// projectTasks
				TaskDTO[] projectTasks = data2.getProjectTasks();
				if ( projectTasks != null ) {
					List list = new ArrayList<>();
					for ( TaskDTO t: projectTasks )
						list.add( DtoMapper.toTask( t ) );
					result.setProjectTasks( list );
				}
				
				// inboxUnreadMessageCount
				result.setInboxUnreadMessageCount( data2.getInboxUnreadMessageCount() );
				
				// inboxMessages
				InboxMessageDTO[] inboxMessages = data2.getInboxMessages();
				if ( inboxMessages != null ) {
					List list = new ArrayList<>();
					for ( InboxMessageDTO m: inboxMessages )
						list.add( DtoMapper.toInboxMessage( m ) );
					result.setInboxMessages( list );
				}
				
				// milestoneTasks
				TaskDTO[] milestoneTasks = data2.getMilestoneTasks();
				// The milestone totals just after this list are copied unconditionally, so they
				// reach the client even when milestoneTasks is null.
				if ( milestoneTasks != null ) {
					List list = new ArrayList<>();
					for ( TaskDTO t: milestoneTasks )
						list.add( DtoMapper.toTask( t ) );
					result.setMilestoneTasks( list );
				}
				
				// milestoneTotalNonClosedTasks
				result.setMilestoneTotalNonClosedTasks( data2.getMilestoneTotalNonClosedTasks() );
				
				// milestoneTotalClosedTasks
				result.setMilestoneTotalClosedTasks( data2.getMilestoneTotalClosedTasks() );
				
				// myTasks
				AssignedTaskDTO[] myTasks = data2.getMyTasks();
				if ( myTasks != null ) {
					List list = new ArrayList<>();
					for ( AssignedTaskDTO a: myTasks )
						list.add( DtoMapper.toAssignedTask( a ) );
					result.setMyTasks( list );
				}
				
				// tagTasks
				TagTaskDTO[] tagTasks = data2.getTagTasks();
				if ( tagTasks != null ) {
					List list = new ArrayList<>();
					for ( TagTaskDTO t: tagTasks )
						list.add( DtoMapper.toTagTask( t ) );
					result.setTagTasks( list );
				}
				
				// tagTotalActiveTasks
				result.setTagTotalActiveTasks( data2.getTagTotalActiveTasks() );
				
				// tagTotalClosedTasks
				result.setTagTotalClosedTasks( data2.getTagTotalClosedTasks() );
				
				// tagProperty
				PropertyDTO tagProperty = data2.getTagProperty();
				// Single objects such as tagProperty, profile and task are mapped only when
				// non-null; otherwise their result field stays unset.
				if ( tagProperty != null ) {
					result.setTagProperty( DtoMapper.toProperty( tagProperty ) );
				}
				
				// profile
				MemberLookupDTO profile = data2.getProfile();
				if ( profile != null ) {
					result.setProfile( DtoMapper.toMemberLookup( profile ) );
				}
				
				// members
				MemberLookupDTO[] members = data2.getMembers();
				// Members and profile both go through toMemberLookup, so the profile has the same
				// type as each member entry.
				if ( members != null ) {
					List list = new ArrayList<>();
					for ( MemberLookupDTO m: members )
						list.add( DtoMapper.toMemberLookup( m ) );
					result.setMembers( list );
				}
				
				// task
				TaskDetailDTO task = data2.getTask();
				if ( task != null ) {
					result.setTask( DtoMapper.toTaskDetail( task ) );
				}
				
				// taskTotalSubTasks
				result.setTaskTotalSubTasks( data2.getTaskTotalSubTasks() );
				
				// logs
				LogDTO[] logs = data2.getLogs();
				if ( logs != null ) {
					List list = new ArrayList<>();
					for ( LogDTO l: logs )
						list.add( DtoMapper.toLog( l ) );
					result.setLogs( list );
				}
				
				// attachments
				TaskAttachmentDTO[] attachments = data2.getAttachments();
				if ( attachments != null ) {
					List list = new ArrayList<>();
					for ( TaskAttachmentDTO a: attachments )
						list.add( DtoMapper.toTaskAttachment( a ) );
					result.setAttachments( list );
				}
				
				// subTasks
				TaskDTO[] subTasks = data2.getSubTasks();
				if ( subTasks != null ) {
					List list = new ArrayList<>();
					for ( TaskDTO t: subTasks )
						list.add( DtoMapper.toTask( t ) );
					result.setSubTasks( list );
				}
				
				// milestoneProperty
				PropertyDTO milestoneProperty = data2.getMilestoneProperty();
				if ( milestoneProperty != null ) {
					result.setMilestoneProperty( DtoMapper.toProperty( milestoneProperty ) );
				}
				
				// milestones
				MilestoneLookupDTO[] milestones = data2.getMilestones();
				if ( milestones != null ) {
					List list = new ArrayList<>();
					for ( MilestoneLookupDTO m: milestones )
						list.add( DtoMapper.toMilestoneLookup( m ) );
					result.setMilestones( list );
				}
				
			} catch (PersistentException e) {
				// On a persistence failure, the result is returned with missingServerHash false
				// and only the sections filled before the exception. No section is filled if
				// buildRefreshData itself threw.
				ErrorLogger.log( e );
			}
		}
		
		return result;
	}

	@Override
	public TWKTaskManagerResult execute( TWKTaskManagerRequestData requestData ) {
		return refreshData( requestData );
	}
}
