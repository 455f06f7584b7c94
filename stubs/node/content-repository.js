// A stand-in for the outside "content repository" program that app.teamwork.NodeRuntime starts
// (node content-repository.js, working folder WEB-INF/node); the real program is not part of this project.
// It answers the calls this server makes, and nothing more:
//   POST /hook/vpserver {"request":"mailConfig","config":{...}}   keeps the mail settings (MailConfigSync), answers {"ok":true}
//                       {"request":"calculateDiskUsage","orgId"}  answers {"<projectId>": bytes} of the organization's
//                                                                 content, "0" its own files (DiskUsageManager)
//                       {"request":"dumpOrganization","orgId"}    answers a zip of the organization's content, entries
//                                                                 "data/..." (ServerExporter2)
//                       {"request":"restoreOrganization","orgId","data"}  unpacks such a zip (base64) into the
//                                                                 organization's content, answers 204 (MigrationInstaller)
//   POST /admin         GraphQL mutation upsertSchema(name, displayName, props): keeps the schema, answers
//                       {"data":{"upsertSchema":{"name"}}} (graphql.SchemaUpserter)
//   GET  /form/open/<orgId>/<collectorId>/<ip>  answers 404: no form collector is held here (WDFormResource)
// Settings: content-repository.conf (JSON) in the working folder, copied there from beside this file when absent:
// "port", "database" {"type":"nedb","path"} (one JSON document a line, the last line of an _id wins; ServerExporter2
// backs it up) and "dataDir" (the content, one org_<id> folder an organization). Bearer tokens are taken as given:
// the stand-in holds no key to check them.
'use strict';
const fs = require('fs');
const http = require('http');
const path = require('path');
const zlib = require('zlib');

const CONF = 'content-repository.conf';
if (!fs.existsSync(CONF)) fs.copyFileSync(path.join(__dirname, CONF), CONF);
const conf = JSON.parse(fs.readFileSync(CONF, 'utf8'));
const dbFile = path.resolve(conf.database.path);
const dataDir = path.resolve(conf.dataDir || 'data');

const docs = new Map();
if (fs.existsSync(dbFile)) {
	for (const line of fs.readFileSync(dbFile, 'utf8').split('\n')) {
		if (line.trim()) { const doc = JSON.parse(line); docs.set(doc._id, doc); }
	}
}
function save(doc) {
	docs.set(doc._id, doc);
	fs.mkdirSync(path.dirname(dbFile), { recursive: true });
	fs.appendFileSync(dbFile, JSON.stringify(doc) + '\n');
}

function orgDir(orgId) {
	return path.join(dataDir, 'org_' + Number(orgId));
}
function listFiles(dir, base = dir) {
	if (!fs.existsSync(dir)) return [];
	return fs.readdirSync(dir, { withFileTypes: true }).flatMap(e => e.isDirectory()
		? listFiles(path.join(dir, e.name), base) : [path.relative(base, path.join(dir, e.name))]);
}

function diskUsage(orgId) {
	const sizes = { '0': 0 };
	for (const file of listFiles(orgDir(orgId))) {
		const first = file.split(path.sep)[0];
		const key = /^\d+$/.test(first) && file.includes(path.sep) ? String(Number(first)) : '0';
		sizes[key] = (sizes[key] || 0) + fs.statSync(path.join(orgDir(orgId), file)).size;
	}
	return sizes;
}

function crc32(buf) {
	let c = ~0;
	for (const b of buf) {
		c ^= b;
		for (let k = 0; k < 8; k++) c = c & 1 ? (c >>> 1) ^ 0xEDB88320 : c >>> 1;
	}
	return ~c >>> 0;
}
// A zip of stored (uncompressed) entries.
function zip(entries) {
	const parts = [], central = [];
	let offset = 0;
	for (const { name, data } of entries) {
		const n = Buffer.from(name), crc = crc32(data);
		const local = Buffer.alloc(30), dir = Buffer.alloc(46);
		local.writeUInt32LE(0x04034b50, 0); local.writeUInt16LE(20, 4); local.writeUInt16LE(0x800, 6);
		local.writeUInt16LE(0x21, 12); local.writeUInt32LE(crc, 14); local.writeUInt32LE(data.length, 18);
		local.writeUInt32LE(data.length, 22); local.writeUInt16LE(n.length, 26);
		dir.writeUInt32LE(0x02014b50, 0); dir.writeUInt16LE(20, 4); dir.writeUInt16LE(20, 6); dir.writeUInt16LE(0x800, 8);
		dir.writeUInt16LE(0x21, 14); dir.writeUInt32LE(crc, 16); dir.writeUInt32LE(data.length, 20);
		dir.writeUInt32LE(data.length, 24); dir.writeUInt16LE(n.length, 28); dir.writeUInt32LE(offset, 42);
		parts.push(local, n, data);
		central.push(dir, n);
		offset += 30 + n.length + data.length;
	}
	const cd = Buffer.concat(central), end = Buffer.alloc(22);
	end.writeUInt32LE(0x06054b50, 0); end.writeUInt16LE(entries.length, 8); end.writeUInt16LE(entries.length, 10);
	end.writeUInt32LE(cd.length, 12); end.writeUInt32LE(offset, 16);
	return Buffer.concat([...parts, cd, end]);
}
// The entries of a zip (stored or deflated), read from its central directory.
function unzip(buf) {
	let end = buf.length - 22;
	while (end >= 0 && buf.readUInt32LE(end) !== 0x06054b50) end--;
	if (end < 0) throw new Error('Not a zip file');
	const entries = [];
	for (let i = 0, p = buf.readUInt32LE(end + 16); i < buf.readUInt16LE(end + 10); i++) {
		const method = buf.readUInt16LE(p + 10), size = buf.readUInt32LE(p + 20), nameLength = buf.readUInt16LE(p + 28);
		const name = buf.toString('utf8', p + 46, p + 46 + nameLength), local = buf.readUInt32LE(p + 42);
		const start = local + 30 + buf.readUInt16LE(local + 26) + buf.readUInt16LE(local + 28);
		const raw = buf.subarray(start, start + size);
		if (!name.endsWith('/')) entries.push({ name, data: method === 8 ? zlib.inflateRawSync(raw) : raw });
		p += 46 + nameLength + buf.readUInt16LE(p + 30) + buf.readUInt16LE(p + 32);
	}
	return entries;
}

function hook(req) {
	switch (req.request) {
	case 'mailConfig':
		save({ _id: 'mailConfig', config: req.config });
		return [200, { ok: true }];
	case 'calculateDiskUsage':
		return [200, diskUsage(req.orgId)];
	case 'dumpOrganization': {
		const dir = orgDir(req.orgId);
		return [200, zip(listFiles(dir).map(f => ({ name: 'data/' + f.split(path.sep).join('/'), data: fs.readFileSync(path.join(dir, f)) })))];
	}
	case 'restoreOrganization': {
		const dir = orgDir(req.orgId);
		for (const { name, data } of unzip(Buffer.from(req.data, 'base64'))) {
			const file = path.resolve(dir, name.replace(/^data\//, ''));
			if (!file.startsWith(dir + path.sep)) continue;
			fs.mkdirSync(path.dirname(file), { recursive: true });
			fs.writeFileSync(file, data);
		}
		return [204, null];
	}
	}
	return [400, { error: 'Unknown request: ' + req.request }];
}

function graphql(body) {
	const vars = body.variables || {};
	if (!/^\s*mutation\b[^{]*\{\s*upsertSchema\s*\(/.test(body.query || '')) {
		return [400, { errors: [{ message: 'Unknown operation' }] }];
	}
	if (typeof vars.name !== 'string') {
		return [400, { errors: [{ message: 'upsertSchema needs a name' }] }];
	}
	save({ _id: 'schema:' + vars.name, name: vars.name, displayName: vars.displayName, props: vars.props || [] });
	return [200, { data: { upsertSchema: { name: vars.name } } }];
}

http.createServer((request, response) => {
	const chunks = [];
	request.on('data', chunk => chunks.push(chunk));
	request.on('end', () => {
		let answer;
		try {
			const url = new URL(request.url, 'http://localhost');
			if (request.method === 'POST' && url.pathname === '/hook/vpserver') {
				answer = hook(JSON.parse(Buffer.concat(chunks).toString('utf8')));
			} else if (request.method === 'POST' && url.pathname === '/admin') {
				answer = graphql(JSON.parse(Buffer.concat(chunks).toString('utf8')));
			} else if (request.method === 'GET' && url.pathname.startsWith('/form/open/')) {
				answer = [404, 'Form collector not found'];
			} else {
				answer = [404, 'Not found'];
			}
		} catch (e) {
			answer = [400, { error: String(e.message) }];
		}
		const [status, body] = answer;
		const bytes = body == null ? null : Buffer.isBuffer(body) ? body
			: Buffer.from(typeof body === 'string' ? body : JSON.stringify(body));
		response.writeHead(status, { 'Content-Type': Buffer.isBuffer(body) ? 'application/zip'
			: typeof body === 'string' ? 'text/plain' : 'application/json' });
		response.end(bytes);
	});
}).listen(conf.port, '127.0.0.1', () => console.log('content repository stand-in on port ' + conf.port));
